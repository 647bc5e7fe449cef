/*
 * Once the video is prepared, creates a VideoProgressHandler over the activity's video view,
 * stores it in the activity's playerHelper and starts it.
 */
package com.cyvotia.app319867.activity;

import android.app.ProgressDialog;
import android.media.MediaPlayer;
import android.widget.SeekBar;

final class PreparedListener
	implements MediaPlayer.OnPreparedListener
{
    final VideoViewActivityNew activity;
	final ProgressDialog progressDialog;
	final SeekBar seekBar;
  
    PreparedListener(VideoViewActivityNew activity, SeekBar seekBar, ProgressDialog progressDialog)
    {
        this.activity = activity;
        this.seekBar = seekBar;
        this.progressDialog = progressDialog;
    }
  
    @Override
    public void onPrepared(MediaPlayer mp)
    {
        // ProgressSeekListener calls pause and unpause on this playerHelper during seeks, so it is
        // set here before those calls.
        activity.playerHelper = new VideoProgressHandler(this, activity.videoView);
        activity.playerHelper.start();
    }
  
}
