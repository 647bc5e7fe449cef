/*
 * Turns feed load callbacks into Handler messages for a BaseActivity. onProgress posts one message
 * whose what is successWhat on success or a fallback code otherwise, and on success it also posts
 * a title message. onMessage posts text messages, and onFailure posts an error message with
 * readable text for the status. cancel silences onProgress and onMessage. onSuccess does nothing,
 * so results arrive only through onProgress.
 */
package com.cyvotia.app319867.feed.listener;

import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app319867.R;
import com.cyvotia.app319867.activity.BaseActivity;
import com.cyvotia.app319867.SystemManager;
import com.cyvotia.app319867.callback.ResultCallback;
import com.cyvotia.app319867.cache.ResultCodes;
import com.cyvotia.app319867.error.ErrorReporter;
import com.cyvotia.app319867.feed.components.Feed;
import com.cyvotia.app319867.component.LoggerComponent;
import com.cyvotia.app319867.util.StringUtils;

public final class FeedMessageListener implements ResultCallback {

    private BaseActivity activity;
    private boolean reportFailures;
    private String section, url;
    private int viewId;
    private int sectionViewId;
    private int successWhat;
    private int errorWhat;
    private boolean cancelled = false;

    @Override
	public void onSuccess(Object feedObj, Integer statusCode) {
    }

    @Override
	public void onProgress(Object feedObj, Integer statusCode) {
        Feed feed = (Feed)feedObj;
        if(cancelled) return;

        int what = 10006;

        // This one status selects a different fallback code; the check below still replaces it
        // with successWhat when the status also counts as loaded.
        if(statusCode.intValue() == 268439824) {
            what = 10008;
        }

        // Loaded bit set and error bit clear
        if((statusCode.intValue() & 0x11000000) == 16777216) {
            what = successWhat;
        } else {
            LoggerComponent.getLogger().error("Feed load failed with error [" + ResultCodes.getErrorName(statusCode.intValue()) + "]");
            // On failure with reportFailures set, navigation is restored in addition to logging.
            if(reportFailures) {
                SystemManager.getInstance().getNavigation().restore();
            }
        }

        // Every progress call posts this message, success or not, carrying the request details and
        // the raw status under result.
        Bundle bundle = new Bundle();
        bundle.putString("url", this.url);
        bundle.putString("section", this.section);
        bundle.putInt("view", this.viewId);
        bundle.putInt("section_view", this.sectionViewId);
        bundle.putInt("result", statusCode.intValue());
        Message message = new Message();
        message.setData(bundle);
        message.what = what;
        activity.getHandler().sendMessage(message);

        if((statusCode.intValue() & 0x11000000) == 16777216) {
            bundle = new Bundle();
            // The feed is dereferenced only when section is empty, in which case its title is used
            // as the text.
            bundle.putString("text", StringUtils.isEmpty(this.section) ? feed.getTitle() : this.section);
            message = new Message();
            message.setData(bundle);
            message.what = 10099;
            activity.getHandler().sendMessage(message);
        }
    }

    public FeedMessageListener(BaseActivity activity, String url, String section, int viewId, int successWhat,  int errorWhat, boolean reportFailures) {
        this.activity = activity;
        this.section = section;
        this.url = url;
        this.viewId = viewId;
        // sectionViewId is always R.id.slider rather than a constructor argument.
        this.sectionViewId = R.id.slider;
        this.successWhat = successWhat;
        this.errorWhat = errorWhat;
        this.reportFailures = reportFailures;
    }


    public void cancel() {
        cancelled = true;
    }

    @Override
	public void onMessage(String message) {
        if(cancelled) return;

        Bundle bundle = new Bundle();
        bundle.putString("text", message);
        Message msg = new Message();
        msg.setData(bundle);
        msg.what = 10099;
        activity.getHandler().sendMessage(msg);
    }

    @Override
	public void onFailure(Exception e, Integer statusCode) {
        // The Error text goes through onMessage, so it is skipped after cancel, while the error
        // message below is still sent.
        onMessage("Error");

        ErrorReporter.report(e);

        Message message = new Message();
        message.what = errorWhat;
        Bundle bundle = new Bundle();
        // ResultCodes builds the display text from the status, using the activity as context.
        bundle.putString("text", ResultCodes.getErrorMessage(activity, statusCode.intValue()));
        bundle.putInt("result", statusCode.intValue());
        message.setData(bundle);
        activity.getHandler().sendMessage(message);
    }
}
