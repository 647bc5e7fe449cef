/*
 * Seeks the video when the user releases the progress bar. Progress updates are paused during the
 * drag and the auto-hide timer is held off.
 */
package com.cyvotia.app319867.activity;

import android.widget.SeekBar;

final class ProgressSeekListener
    implements android.widget.SeekBar.OnSeekBarChangeListener
{
    private VideoViewActivityNew activity;
    
    ProgressSeekListener(VideoViewActivityNew activity)
    {
        this.activity = activity;
    }
  
    @Override
    public void onStopTrackingTouch(SeekBar seekBar)
    {
        if(activity.controlsVisible)
        {
            // Float division keeps the fraction from truncating to zero. For example, progress 250
            // of max 1000 with a 120000 ms duration seeks to 30000 ms.
            int positionMs = (int)((float)seekBar.getProgress() / seekBar.getMax() * activity.videoView.getDuration());
            activity.videoView.seekTo(positionMs);
            if(activity.videoView.isPlaying())
                activity.playerHelper.unpause();
            activity.scheduleHide();
        }
    }
  
    @Override
    public void onStartTrackingTouch(SeekBar seekBar)
    {
        // The hide timer is always cancelled at drag start, but it is rescheduled at drag end only
        // if the controls are visible then.
        activity.cancelHideTask();
        if(activity.controlsVisible)
            if(activity.videoView.isPlaying())
                activity.playerHelper.pause();
    }
  
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
    {
    }
    
}
