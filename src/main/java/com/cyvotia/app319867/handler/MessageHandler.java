/*
 * Callback for handling an Android Message for a given BaseActivity.
 */
package com.cyvotia.app319867.handler;

import android.os.Message;

import com.cyvotia.app319867.activity.BaseActivity;

public interface MessageHandler {
   public void handleMessage(final BaseActivity activity, final Message message);
}
