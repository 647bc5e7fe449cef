/*
 * Once the sliding drawer has finished closing, recomputes the given rectangle from the image view
 * through MainActivity.updateHitRect. The open and layout listeners make the same call on their
 * own events.
 */
package com.cyvotia.app319867.activity;

import android.graphics.Rect;

import com.cyvotia.app319867.ui.CustomImageView;

final class DrawerCloseListener
	implements android.widget.SlidingDrawer.OnDrawerCloseListener
{
	private MainActivity activity;
	private Rect rect;
	private CustomImageView view;

	DrawerCloseListener(MainActivity activity, CustomImageView view, Rect rect)
	{
		this.activity = activity;
		this.view = view;
		this.rect = rect;
	}

	@Override
	public final void onDrawerClosed()
	{
		MainActivity.updateHitRect(view, rect);
	}
}
