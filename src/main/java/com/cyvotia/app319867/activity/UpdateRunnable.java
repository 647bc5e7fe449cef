/*
 * Posted to the UI thread by ProgressTimerTask, it hides the video controls.
 */
package com.cyvotia.app319867.activity;

final class UpdateRunnable
	implements Runnable
{
	private ProgressTimerTask task;

	UpdateRunnable(ProgressTimerTask task)
	{
		this.task = task;
	}

	@Override
	public final void run()
	{
		task.activity.hideControls();
	}
}
