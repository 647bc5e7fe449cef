/*
 * Forwards every message it receives to the activity's handleMessage, on the thread whose looper
 * this Handler is bound to.
 */
package com.cyvotia.app319867.activity;

import android.os.Handler;
import android.os.Message;

final class MessageHandler extends Handler
{
	private BaseActivity activity;

	MessageHandler(BaseActivity activity)
	{
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message)
	{
		activity.handleMessage(message);
	}
}
