/*
 * Once the sliding drawer has finished opening, recomputes the given rectangle from the image view
 * through MainActivity.updateHitRect. The close and layout listeners make the same call on their
 * own events.
 */
package com.cyvotia.app319867.activity;

import android.graphics.Rect;

import com.cyvotia.app319867.ui.CustomImageView;

final class DrawerOpenListener
	implements android.widget.SlidingDrawer.OnDrawerOpenListener
{
	private MainActivity activity;
	private Rect rect;
	private CustomImageView view;

	DrawerOpenListener(MainActivity activity, CustomImageView view, Rect rect)
	{
		this.activity = activity;
		this.view = view;
		this.rect = rect;
	}

	@Override
	public final void onDrawerOpened()
	{
		MainActivity.updateHitRect(view, rect);
	}
}
