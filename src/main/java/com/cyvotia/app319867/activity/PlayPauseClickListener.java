/*
 * Toggles video playback on a click and swaps the button image to match. Pausing shows the play
 * icon and starting shows the pause icon. Clicks do nothing until the video has started, or while
 * the controls are hidden.
 */
package com.cyvotia.app319867.activity;

import android.view.View;

import com.cyvotia.app319867.R;

final class PlayPauseClickListener
    implements android.view.View.OnClickListener
{
    private VideoViewActivityNew activity;
    
    PlayPauseClickListener(VideoViewActivityNew activity)
    {
        this.activity = activity;
    }
  
    @Override
    public void onClick(View view)
    {
        if(activity.controlsVisible && activity.videoStarted)
        {
            if(activity.videoView.isPlaying())
            {
                activity.videoView.pause();
                activity.playButton.setImageResource(R.drawable.play_icon);
            } else
            {
                activity.videoView.start();
                activity.playButton.setImageResource(R.drawable.pause_icon);
            }
        }
    }
  
}
