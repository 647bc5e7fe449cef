/*
 * When the media player reports an error, closes the loading dialog and shows the activity's video
 * error message. Returning true tells MediaPlayer the error is handled, so it does not go on to
 * call the completion listener.
 */
package com.cyvotia.app319867.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;

import com.cyvotia.app319867.R;
import com.cyvotia.app319867.util.DialogUtils;

final class ErrorListener
    implements MediaPlayer.OnErrorListener
{
    private ProgressDialog progressDialog;
    private VideoViewActivityNew activity;
    
    ErrorListener(VideoViewActivityNew activity, ProgressDialog progressDialog)
    {
        this.activity = activity;
        this.progressDialog = progressDialog;
    }
  
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra)
    {
        progressDialog.dismiss();
        DialogUtils.showError(activity, activity.getText(R.string.video_error_message));
        return true;
    }
  
}
