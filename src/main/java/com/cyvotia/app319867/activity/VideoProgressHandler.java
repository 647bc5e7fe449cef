/*
 * Progress callbacks for the video screen. They move the seek bar, and they decide when buffering
 * has gone far enough to start playback.
 */
package com.cyvotia.app319867.activity;

import android.widget.VideoView;

import com.cyvotia.app319867.component.LoggerComponent;
import com.cyvotia.app319867.media.video.VideoProgressThread;

final class VideoProgressHandler extends VideoProgressThread {
	VideoProgressHandler(PreparedListener preparedListener, VideoView view) {
		super(view);
		this.preparedListener = preparedListener;
	}

	final PreparedListener preparedListener;

	@Override
	public final void onProgress(float progress) {
		// progress is a fraction of the video, e.g. max 1000 and 0.42 give position 420.
		int progressTo = (int) (preparedListener.seekBar.getMax() * progress);
		preparedListener.seekBar.setProgress(progressTo);
	}

	@Override
	public final void onBufferUpdate(float buffered) {
		LoggerComponent.getLogger().info("Video buffer at "+buffered);
		
		// Playback starts once, when the buffer passes activity.bufferPercent, or at once if that
		// threshold is zero or less. onVideoStarted is called before the UI work is posted.
		if (!preparedListener.activity.videoStarted && (preparedListener.activity.bufferPercent <= 0.0f || buffered > preparedListener.activity.bufferPercent)){
			preparedListener.activity.onVideoStarted();
			preparedListener.activity.runOnUiThread(new VideoReadyRunnable(this));
		} else {
			// Buffer as a share of the threshold, e.g. 5 buffered against a threshold of 20 shows
			// 25. This branch also runs after the video has started.
			float bufferingPercent = (buffered / preparedListener.activity.bufferPercent) * 100.0f;
			preparedListener.activity.runOnUiThread(new BufferingProgressRunnable(this, bufferingPercent));
		}
		// buffered is a percentage here, e.g. max 1000 and 35 give secondary progress 350.
		int progress = (int) (preparedListener.seekBar.getMax() * (buffered / 100.0f));
		preparedListener.seekBar.setSecondaryProgress(progress);
	}
}
