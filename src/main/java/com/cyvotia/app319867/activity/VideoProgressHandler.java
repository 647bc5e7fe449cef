package com.cyvotia.app319867.activity;

import android.widget.VideoView;

import com.cyvotia.app319867.component.LoggerComponent;
import com.cyvotia.app319867.media.video.VideoProgressThread;

final class VideoProgressHandler extends VideoProgressThread {
	VideoProgressHandler(PreparedListener controls, VideoView view) {
		super(view);
		this.controls = controls;
	}

	final PreparedListener controls;

	@Override
	public final void onProgress(float progress) {
		int progressTo = (int) (controls.seekBar.getMax() * progress);
		controls.seekBar.setProgress(progressTo);
	}

	@Override
	public final void onBufferUpdate(float buffered) {
		LoggerComponent.getLogger().info("Video buffer at "+buffered);
		
		if (!controls.activity.videoStarted && (controls.activity.bufferPercent <= 0.0f || buffered > controls.activity.bufferPercent)){
			controls.activity.onVideoStarted();
			controls.activity.runOnUiThread(new VideoReadyRunnable(this));
		} else {
			float bufferingPercent = (buffered / controls.activity.bufferPercent) * 100.0f;
			controls.activity.runOnUiThread(new BufferingProgressRunnable(this, bufferingPercent));
		}
		int progress = (int) (controls.seekBar.getMax() * (buffered / 100.0f));
		controls.seekBar.setSecondaryProgress(progress);
	}
}
