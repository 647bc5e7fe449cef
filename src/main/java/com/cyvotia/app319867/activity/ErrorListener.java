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
    
    ErrorListener(VideoViewActivityNew videoviewactivitynew, ProgressDialog progressdialog)
    {
        activity = videoviewactivitynew;
        progressDialog = progressdialog;
    }
  
    @Override
    public boolean onError(MediaPlayer mediaplayer, int i, int j)
    {
        progressDialog.dismiss();
        DialogUtils.showError(activity, activity.getText(R.string.video_error_message));
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener.
        return true;
    }
  
}
