/*
 * On each touch-down, shows the video controls and schedules them to hide again. Every tap gives
 * the viewer a fresh display of the controls without consuming the touch.
 */
package com.cyvotia.app319867.activity;

import android.view.MotionEvent;
import android.view.View;

final class ControlsTouchListener
    implements android.view.View.OnTouchListener
{
    private VideoViewActivityNew activity;
    
    ControlsTouchListener(VideoViewActivityNew activity)
    {
        this.activity = activity;
    }
  
    @Override
    public boolean onTouch(View view, MotionEvent event)
    {
        // Returning false lets the touch carry on to other handlers.
        if(event.getAction() == MotionEvent.ACTION_DOWN)
        {
            activity.showControls();
            activity.scheduleHide();
        }
        return false;
    }
  
}
