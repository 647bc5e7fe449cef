/*
 * Closes the video activity as soon as any dialog this listener is attached to is cancelled.
 */
package com.cyvotia.app319867.activity;

import android.content.DialogInterface;

final class CancelListener
    implements android.content.DialogInterface.OnCancelListener
{
    private VideoViewActivityNew activity;
    
    CancelListener(VideoViewActivityNew activity)
    {
        this.activity = activity;
    }
  
    @Override
    public void onCancel(DialogInterface dialogInterface)
    {
        activity.finish();
    }
  
}
