/*
 * Moves the activity from the progress dialog to an outcome dialog when a MessageSubmitTask
 * finishes, reaching the activity through the listener that created this callback.
 */
package com.cyvotia.app319867.messagepostage;

import android.view.View;

import com.cyvotia.app319867.Callback;

final class SubmissionCallbackImpl implements Callback {

    private SubmitClickListener clickListener;

    SubmissionCallbackImpl(SubmitClickListener clickListener) {
        this.clickListener = clickListener;
    }
 
    @Override
    public final void onSuccess() {
        clickListener.activity.removeDialog(MessagePostageActivity.DIALOG_DELIVERY_IN_PROGRESS);
        clickListener.activity.showDialog(MessagePostageActivity.DIALOG_DELIVERY_SUCCESSFUL);
        // Clearing the text also disables the submit button through MessageTextWatcher, and
        // dropping the attachment keeps it from being sent again.
        clickListener.activity.textEditor.setText("");
        clickListener.activity.attachmentFile = null;
        clickListener.activity.attachmentIndicator.setVisibility(View.GONE);
    }

    @Override
    public final void onFailure(int errorCode) {
        // Set first, because onCreateDialog picks the failure text from errorCode when it rebuilds
        // the dialog.
        clickListener.activity.errorCode = errorCode;
        clickListener.activity.removeDialog(MessagePostageActivity.DIALOG_DELIVERY_IN_PROGRESS);
        // drop a previously created failure dialog so that the message reflects the current error
        clickListener.activity.removeDialog(MessagePostageActivity.DIALOG_DELIVERY_FAILED);
        clickListener.activity.showDialog(MessagePostageActivity.DIALOG_DELIVERY_FAILED);
    }

}
