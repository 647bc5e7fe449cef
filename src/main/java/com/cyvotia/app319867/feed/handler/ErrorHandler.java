/*
 * Puts the screen into its error state. The error text comes from ResultCodes for the bundled
 * result code, and the slider gets a fixed title. The refresh control replaces the progress
 * indicator, and the content flipper shows the error view with the bundled view id and section
 * tag.
 */
package com.cyvotia.app319867.feed.handler;

import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app319867.R;
import com.cyvotia.app319867.SystemManager;
import com.cyvotia.app319867.activity.BaseActivity;
import com.cyvotia.app319867.cache.ResultCodes;
import com.cyvotia.app319867.handler.MessageHandler;

public final class ErrorHandler implements MessageHandler {
    @Override
    public final void handleMessage(BaseActivity baseActivity, Message message) {
        TextView sliderText = (TextView) baseActivity.findViewById(R.id.slider_text);
        TextView errorText = (TextView) baseActivity.findViewById(R.id.error_text);
        // Missing keys read as 0 from getInt and as null from getString, and they pass to showView
        // as such.
        int result = message.getData().getInt("result");
        int viewId = message.getData().getInt("view");
        String sectionTag = message.getData().getString("section");
        errorText.setText(ResultCodes.getErrorMessage(baseActivity, result));
        sliderText.setText("Aw Snap!");
        View refreshView = baseActivity.findViewById(R.id.slider_refresh);
        View progressView = baseActivity.findViewById(R.id.slider_progress);
        progressView.setVisibility(View.GONE);
        refreshView.setVisibility(View.VISIBLE);
        SystemManager.getInstance().getContentFlipper().showView(R.id.errorview, Integer.valueOf(viewId), sectionTag);
    }
}
