package com.cyvotia.app319867.activity;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.cyvotia.app319867.R;
import com.cyvotia.app319867.ads.AdListener;
import com.cyvotia.app319867.util.DensityUtils;

final class LayoutAdder
	implements AdListener
{
	private MainActivity activity;
	private LinearLayout layout;

	LayoutAdder(MainActivity mainactivity, LinearLayout linearlayout)
	{
		activity = mainactivity;
		layout = linearlayout;
	}

	@Override
	public final void onLoaded()
	{
		// The activity's webView is added to the layout, which is then made visible (0 is
		// View.VISIBLE).
		layout.addView(activity.webView);
		layout.setVisibility(0);
		// Make room below the content for the added view
		ViewGroup viewgroup = (ViewGroup)activity.findViewById(R.id.main_content_flipper);
		android.widget.FrameLayout.LayoutParams layoutparams = (android.widget.FrameLayout.LayoutParams)viewgroup.getLayoutParams();
		// Each call adds another 50 dp, converted to pixels, to the existing margin, so the
		// margins add up if this runs again.
		layoutparams.bottomMargin = layoutparams.bottomMargin + DensityUtils.dpToPx(50);
		viewgroup.setLayoutParams(layoutparams);
	}
}
