package com.cyvotia.app319867.activity;

import android.graphics.Rect;

import com.cyvotia.app319867.ui.CustomImageView;

final class LayoutListener
	implements CustomImageView.OnLayoutListener
{
	private MainActivity activity;
	private Rect rect;
	private CustomImageView view;

	LayoutListener(MainActivity mainactivity, CustomImageView customimageview, Rect rect1)
	{
		activity = mainactivity;
		view = customimageview;
		rect = rect1;
	}

	@Override
	public final void onLayoutChanged()
	{
		// Repeated on every layout change, with the same view and rect passed at construction.
		MainActivity.updateHitRect(view, rect);
	}
}
