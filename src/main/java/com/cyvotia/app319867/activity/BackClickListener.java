/*
 * A click on the back control acts like the system back press, but only while the video controls
 * are showing.
 */
package com.cyvotia.app319867.activity;

import android.view.View;

final class BackClickListener
    implements android.view.View.OnClickListener
{
    private VideoViewActivityNew activity;
    
    BackClickListener(VideoViewActivityNew activity)
    {
        this.activity = activity;
    }
  
    @Override
    public void onClick(View view)
    {
        if(activity.controlsVisible)
            activity.onBackPressed();
    }
}
