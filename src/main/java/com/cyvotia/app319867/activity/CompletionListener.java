/*
 * At the end of playback, the video rewinds to its start and the button image goes back to the
 * play icon. A later click on it then starts playback again from the beginning.
 */
package com.cyvotia.app319867.activity;

import android.media.MediaPlayer;

import com.cyvotia.app319867.R;

final class CompletionListener
    implements MediaPlayer.OnCompletionListener
{
    private VideoViewActivityNew activity;
    
    CompletionListener(VideoViewActivityNew activity)
    {
        this.activity = activity;
    }
  
    @Override
    public void onCompletion(MediaPlayer mp)
    {
        activity.videoView.seekTo(0);
        activity.playButton.setImageResource(R.drawable.play_icon);
    }
  
}
