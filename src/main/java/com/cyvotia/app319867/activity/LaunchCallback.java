package com.cyvotia.app319867.activity;

import android.content.Intent;
import android.widget.Toast;

import com.cyvotia.app319867.R;
import com.cyvotia.app319867.error.ErrorReporter;
import com.cyvotia.app319867.callback.ResultCallback;

final class LaunchCallback
	implements ResultCallback
{
	private Intent intent;
	private FeedLaunchActivity activity;

	LaunchCallback(FeedLaunchActivity activity, Intent intent)
	{
		this.activity = activity;
		this.intent = intent;
	}

	@Override
	public final void onFailure(Exception exception, Integer id)
	{
		// On failure the error is reported and shown, and the loading screen closes.
		ErrorReporter.report(exception);
		Toast.makeText(activity, R.string.net_error, Toast.LENGTH_LONG).show();
		activity.finish();
	}

	@Override
	public final void onMessage(String msg)
	{
	}

	@Override
	public final void onProgress(Object data, Integer id)
	{
		// A load that ends with neither a feed nor an error, such as offline with nothing stored,
		// closes the loading screen the same way; this runs on the loading thread.
		if (data == null) {
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Toast.makeText(activity, R.string.net_error, Toast.LENGTH_LONG).show();
					activity.finish();
				}
			});
		}
	}

	@Override
	public final void onSuccess(Object result, Integer id)
	{
		activity.startActivity(intent);
		activity.finish();
		// Passing 0, 0 after finish turns off the transition animation.
		activity.overridePendingTransition(0, 0);
	}
}
