/*
 * Shows the error view for a lost connection. The error text and the slider title both get a fixed
 * message, and the refresh control replaces the progress indicator. The content flipper then shows
 * the error view with the bundled view id and section tag, which read as 0 and null when their
 * keys are missing.
 */
package com.cyvotia.app319867.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app319867.R;
import com.cyvotia.app319867.SystemManager;
import com.cyvotia.app319867.activity.BaseActivity;
import com.cyvotia.app319867.handler.MessageHandler;

public final class NoInternetHandler implements MessageHandler {
    @Override
    public final void handleMessage(BaseActivity baseActivity, Message message) {
        TextView sliderText = (TextView) baseActivity.findViewById(R.id.slider_text);
        TextView errorText = (TextView) baseActivity.findViewById(R.id.error_text);
        int viewId = message.getData().getInt("view");
        String sectionTag = message.getData().getString("section");
        errorText.setText("No Internet Connection");
        sliderText.setText("No Internet Connection");
        View refreshView = baseActivity.findViewById(R.id.slider_refresh);
        View progressView = baseActivity.findViewById(R.id.slider_progress);
        progressView.setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);
        SystemManager.getInstance().getContentFlipper().showView(R.id.errorview, Integer.valueOf(viewId), sectionTag);
    }
}
