/*
 * Opens the image-attachment chooser: a click on the attachment button asks the activity to show
 * DIALOG_CHOOSE_IMAGE_ATTACHMENT, which onCreateDialog builds.
 */
package com.cyvotia.app319867.messagepostage;

import android.view.View;

final class AttachmentClickListener implements View.OnClickListener {

    private MessagePostageActivity activity;
    
    AttachmentClickListener(MessagePostageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        activity.showDialog(MessagePostageActivity.DIALOG_CHOOSE_IMAGE_ATTACHMENT);
    }
}
