/*
 * Runs on the Timer's own thread, so it hands control to the UI thread through an UpdateRunnable.
 */
package com.cyvotia.app319867.activity;

import java.util.TimerTask;

final class ProgressTimerTask extends TimerTask
{
	final VideoViewActivityNew activity;

	ProgressTimerTask(VideoViewActivityNew activity)
	{
		this.activity = activity;
	}

	@Override
	public final void run()
	{
		activity.runOnUiThread(new UpdateRunnable(this));
	}
}
