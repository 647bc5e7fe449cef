/*
 * Closes an outcome dialog from its single neutral button; dismissing keeps the dialog managed by
 * the activity instead of removing it.
 */
package com.cyvotia.app319867.messagepostage;

import android.content.DialogInterface;

final class DismissDialogListener implements DialogInterface.OnClickListener {

    private MessagePostageActivity activity;

    DismissDialogListener(MessagePostageActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
