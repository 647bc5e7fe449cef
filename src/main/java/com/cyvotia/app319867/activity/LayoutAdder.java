package com.cyvotia.app319867.activity;

import android.view.View;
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

	LayoutAdder(MainActivity activity, LinearLayout layout)
	{
		this.activity = activity;
		this.layout = layout;
	}

	@Override
	public final void onLoaded()
	{
		// The activity's adView is added to the layout, which is then made visible.
		layout.addView(activity.adView);
		layout.setVisibility(View.VISIBLE);
		// Make room below the content for the added view
		ViewGroup contentFlipper = (ViewGroup)activity.findViewById(R.id.main_content_flipper);
		android.widget.FrameLayout.LayoutParams layoutParams = (android.widget.FrameLayout.LayoutParams)contentFlipper.getLayoutParams();
		// Each call adds another 50 dp, converted to pixels, to the existing margin, so the
		// margins add up if this runs again.
		layoutParams.bottomMargin = layoutParams.bottomMargin + DensityUtils.dpToPx(50);
		contentFlipper.setLayoutParams(layoutParams);
	}
}
