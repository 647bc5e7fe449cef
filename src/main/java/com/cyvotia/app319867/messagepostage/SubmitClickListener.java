/*
 * Starts a submission: shows the progress dialog, then runs a MessageSubmitTask with the current
 * text, attachment and URL, whose callback later replaces that dialog.
 */
package com.cyvotia.app319867.messagepostage;

import android.view.View;

import com.cyvotia.app319867.Callback;
import com.cyvotia.app319867.util.ConnectivityUtils;

final class SubmitClickListener implements View.OnClickListener {

    /**
     * Package-private so SubmissionCallbackImpl can reach the activity through this listener.
     */
    final MessagePostageActivity activity;
    
    SubmitClickListener(MessagePostageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        Callback callback = new SubmissionCallbackImpl(this);
        
        activity.showDialog(MessagePostageActivity.DIALOG_DELIVERY_IN_PROGRESS);

        String message = activity.textEditor.getText().toString();
        // The constructor throws for blank text; MessageTextWatcher keeps the button disabled in
        // that case.
        MessageSubmitTask submitTask = new MessageSubmitTask(activity.url, message, activity.attachmentFile, callback);
        if (activity.useCustomHttpClient) {
            submitTask.setHttpClient(ConnectivityUtils.createHttpClient());
        }
        submitTask.execute();
    }
}
