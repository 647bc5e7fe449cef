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

	RefreshTouchListener(MainActivity activity, Rect rect)
	{
		this.activity = activity;
		this.rect = rect;
	}

	@Override
	public final boolean onTouch(View view, MotionEvent event)
	{
		// Only ACTION_DOWN is checked. Raw screen coordinates are used, so rect must be in
		// screen coordinates too.
		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{
			if (LoggerComponent.getLogger().isDebugEnabled()) LoggerComponent.getLogger().debug("Slider touch at [" + (int)event.getRawX() + "," + (int)event.getRawY() + "]");
			// Touches inside the refresh area trigger a refresh
			if (rect.contains((int)event.getRawX(), (int)event.getRawY()))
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
