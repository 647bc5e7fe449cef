/*
 * Ends a refresh with a message to the user: the progress indicator is hidden, the refresh control
 * is shown, and DialogUtils.showError displays the bundle's text string, which is null if the key
 * is missing.
 */
package com.cyvotia.app319867.feed.handler;

import android.os.Message;
import android.view.View;

import com.cyvotia.app319867.R;
import com.cyvotia.app319867.activity.BaseActivity;
import com.cyvotia.app319867.handler.MessageHandler;
import com.cyvotia.app319867.util.DialogUtils;

public final class ToastHandler implements MessageHandler {
    @Override
    public final void handleMessage(BaseActivity baseActivity, Message message) {
        View refreshView = baseActivity.findViewById(R.id.slider_refresh);
        View progressView = baseActivity.findViewById(R.id.slider_progress);
        progressView.setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);
        DialogUtils.showError(baseActivity, message.getData().getString("text"));
    }
}
