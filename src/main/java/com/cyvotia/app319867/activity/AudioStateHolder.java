package com.cyvotia.app319867.activity;

import android.os.Message;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app319867.media.audio.PlaybackListener;
import com.cyvotia.app319867.error.ErrorReporter;

/**
 * Playback callbacks may arrive off the UI thread, so view changes are posted through
 * runOnUiThread and progress values go through the activity's handler.
 */
final class AudioStateHolder implements PlaybackListener
{
	final WebViewActivity activity;
	final ProgressBar progressBar;
	final ImageView errorView;
	final ImageView loadingView;

	AudioStateHolder(WebViewActivity webViewActivity, ProgressBar bar, ImageView loading, ImageView error)
	{
		activity = webViewActivity;
		progressBar = bar;
		loadingView = loading;
		errorView = error;
	}

	@Override
	public final void onCompletion()
	{
		activity.runOnUiThread(new ShowAudioStoppedRunnable(this));
	}

	@Override
	public final void onConnected()
	{
		activity.runOnUiThread(new ResumeAudioRunnable(this));
	}

	@Override
	public final void onError(String s)
	{
		// The error is reported before the UI is updated.
		ErrorReporter.report(new Exception(s));
		activity.runOnUiThread(new AudioErrorRunnable(this));
	}

	@Override
	public final void onProgress(float f)
	{
		// Skip updates while the user drags the seek bar
		if (!activity.audioEnabled)
		{
			// Scales a 0 to 1 fraction to the seek bar range, rounding up; with max 1000 and f
			// 0.4231 this gives 424.
			int i = (int)Math.ceil(activity.audioSeekBar.getMax() * f);
			Message message = Message.obtain();
			message.what = 10001;
			message.getData().putInt("progress", i);
			activity.getHandler().sendMessage(message);
		}
	}

	@Override
	public final void onBufferUpdate(float f)
	{
		int i = (int)Math.ceil(activity.audioSeekBar.getMax() * f);
		Message message = Message.obtain();
		message.what = 10002;
		message.getData().putInt("progress", i);
		activity.getHandler().sendMessage(message);
	}

	@Override
	public final void onPrepared()
	{
		activity.runOnUiThread(new AudioStartedRunnable(this));
	}

	@Override
	public final void onResume()
	{
		activity.runOnUiThread(new ShowAudioPausedRunnable(this));
	}

	@Override
	public final void onStart()
	{
		activity.runOnUiThread(new ShowAudioBufferingRunnable(this));
	}

	@Override
	public final void onPause()
	{
		activity.runOnUiThread(new ShowAudioPlayingRunnable(this));
	}
}
