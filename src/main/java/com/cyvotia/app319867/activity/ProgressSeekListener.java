package com.cyvotia.app319867.activity;

import android.widget.SeekBar;

final class ProgressSeekListener
    implements android.widget.SeekBar.OnSeekBarChangeListener
{
    private VideoViewActivityNew activity;
    
    ProgressSeekListener(VideoViewActivityNew videoviewactivitynew)
    {
        activity = videoviewactivitynew;
    }
  
    @Override
    public void onStopTrackingTouch(SeekBar seekbar)
    {
        if(activity.controlsVisible)
        {
            // Progress is cast to float so the division keeps its fraction; 25 of 100 on a 120000
            // duration seeks to 30000.
            int i = (int)((float)seekbar.getProgress() / seekbar.getMax() * (float)activity.videoView.getDuration());
            activity.videoView.seekTo(i);
            // Updates resume only if playback is still running.
            if(activity.videoView.isPlaying())
                activity.playerHelper.unpause();
            activity.scheduleHide();
        }
    }
  
    @Override
    public void onStartTrackingTouch(SeekBar seekbar)
    {
        // The hide timer is cancelled on every drag start, even when the controls are hidden.
        activity.cancelHideTask();
        if(activity.controlsVisible)
            if(activity.videoView.isPlaying())
                activity.playerHelper.pause();
    }
  
    @Override
    public void onProgressChanged(SeekBar seekbar, int i, boolean flag)
    {
    }
    
}
