/*
 * Whenever the custom image view reports a layout change, recomputes the given rectangle from it
 * through MainActivity.updateHitRect, as the drawer listeners also do.
 */
package com.cyvotia.app319867.activity;

import android.graphics.Rect;

import com.cyvotia.app319867.ui.CustomImageView;

final class LayoutListener
	implements CustomImageView.OnLayoutListener
{
	private MainActivity activity;
	private Rect rect;
	private CustomImageView view;

	LayoutListener(MainActivity activity, CustomImageView view, Rect rect)
	{
		this.activity = activity;
		this.view = view;
		this.rect = rect;
	}

	@Override
	public final void onLayoutChanged()
	{
		MainActivity.updateHitRect(view, rect);
	}
}
