package com.cyvotia.app319867.activity;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.cyvotia.app319867.component.LoggerComponent;

final class RefreshTouchListener
	implements android.view.View.OnTouchListener
{
	private MainActivity activity;
	private Rect rect;

	RefreshTouchListener(MainActivity mainactivity, Rect rect1)
	{
		activity = mainactivity;
		rect = rect1;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent motionevent)
	{
		// Only ACTION_DOWN (0) is checked. Raw screen coordinates are used, so rect must be in
		// screen coordinates too.
		if (motionevent.getAction() == 0)
		{
			if (LoggerComponent.getLogger().isDebugEnabled()) LoggerComponent.getLogger().debug((new StringBuilder("Slider touch at [")).append((int)motionevent.getRawX()).append(",").append((int)motionevent.getRawY()).append("]").toString());
			// Touches inside the refresh area trigger a refresh
			if (rect.contains((int)motionevent.getRawX(), (int)motionevent.getRawY()))
			{
				if (LoggerComponent.getLogger().isDebugEnabled()) LoggerComponent.getLogger().debug("Refresh touched");
				activity.refreshFeed();
				// Refresh touches are consumed. All other touches return false and pass through.
				return true;
			}
		}
		return false;
	}
}
