/*
 * Turns the attachment dialog's choice into an activity launch: the gallery item picks from the
 * media store and any other item opens the camera, and onActivityResult then handles both by
 * request code.
 */
package com.cyvotia.app319867.messagepostage;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

final class AttachmentPickListener implements DialogInterface.OnClickListener {

    private CharSequence[] options;
    
    private String galleryItemName;
    
    private MessagePostageActivity activity;
    
    AttachmentPickListener(MessagePostageActivity activity, CharSequence[] options, String galleryItemName) {
        this.activity = activity;
        this.options = options;
        this.galleryItemName = galleryItemName;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Items are matched by label, not index, so every item other than the gallery one falls to
        // the camera branch.
        if (options[which].equals(galleryItemName)) {
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            // request code 1: picture picked from the gallery
            activity.startActivityForResult(intent, 1);
            
        } else {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The camera writes to cameraFile, which onActivityResult then takes as the
            // attachment.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(activity.cameraFile));
            // request code 0: picture taken by the camera
            activity.startActivityForResult(intent, 0);
        }
    }
}
