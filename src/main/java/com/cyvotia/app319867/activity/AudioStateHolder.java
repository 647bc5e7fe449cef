/*
 * Passes audio playback callbacks to the web view activity's audio controls. Completion, connect,
 * prepare, start, pause, resume and error events each post a runnable to the UI thread. Each
 * runnable is built with this holder, so it can reach the stored activity, progress bar and
 * buttons. Errors are first passed to ErrorReporter. Play and buffer fractions are scaled to the
 * activity's seek bar range and sent as messages to the activity's handler instead.
 */
package com.cyvotia.app319867.activity;

import android.os.Message;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.cyvotia.app319867.media.audio.PlaybackListener;
import com.cyvotia.app319867.error.ErrorReporter;

final class AudioStateHolder implements PlaybackListener
{
	/**
	 * These fields are package-visible so the runnables given this holder can read the activity
	 * and the three views.
	 */
	final WebViewActivity activity;
	final ProgressBar progressBar;
	final ImageView pauseButton;
	final ImageView playButton;

	AudioStateHolder(WebViewActivity webViewActivity, ProgressBar bar, ImageView play, ImageView pause)
	{
		activity = webViewActivity;
		progressBar = bar;
		playButton = play;
		pauseButton = pause;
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
	public final void onError(String message)
	{
		ErrorReporter.report(new Exception(message));
		activity.runOnUiThread(new AudioErrorRunnable(this));
	}

	@Override
	public final void onProgress(float fraction)
	{
		// Skip updates while the user drags the seek bar
		if (!activity.userSeeking)
		{
			// Scales a 0 to 1 fraction to the seek bar range, rounding up; with max 1000 and fraction
			// 0.4231 this gives 424.
			int progress = (int)Math.ceil(activity.audioSeekBar.getMax() * fraction);
			// What 10001 marks a play-position update and 10002 a buffer update; both carry the
			// scaled value under the key progress.
			Message message = Message.obtain();
			message.what = 10001;
			message.getData().putInt("progress", progress);
			activity.getHandler().sendMessage(message);
		}
	}

	@Override
	public final void onBufferUpdate(float fraction)
	{
		// Unlike play progress, this is sent even during a drag; with max 1000 and fraction 0.5 it
		// gives 500.
		int progress = (int)Math.ceil(activity.audioSeekBar.getMax() * fraction);
		Message message = Message.obtain();
		message.what = 10002;
		message.getData().putInt("progress", progress);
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
