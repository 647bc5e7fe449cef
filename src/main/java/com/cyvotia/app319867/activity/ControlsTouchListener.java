package com.cyvotia.app319867.activity;

import android.view.MotionEvent;
import android.view.View;

final class ControlsTouchListener
    implements android.view.View.OnTouchListener
{
    private VideoViewActivityNew activity;
    
    ControlsTouchListener(VideoViewActivityNew videoviewactivitynew)
    {
        activity = videoviewactivitynew;
    }
  
    @Override
    public boolean onTouch(View view, MotionEvent motionevent)
    {
        // 0 is ACTION_DOWN. Returning false lets the touch carry on to other handlers.
        if(motionevent.getAction() == 0)
        {
            activity.showControls();
            activity.scheduleHide();
        }
        return false;
    }
  
}
