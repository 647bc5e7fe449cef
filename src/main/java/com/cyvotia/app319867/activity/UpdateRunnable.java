package com.cyvotia.app319867.activity;

final class UpdateRunnable
	implements Runnable
{
	private ProgressTimerTask t;

	UpdateRunnable(ProgressTimerTask progresstimertask)
	{
		t = progresstimertask;
	}

	@Override
	public final void run()
	{
		// Runs on the UI thread, posted by ProgressTimerTask on each timer run.
		t.activity.hideControls();
	}
}
