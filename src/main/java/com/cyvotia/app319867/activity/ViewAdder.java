package com.cyvotia.app319867.activity;

import android.view.View;
import android.widget.LinearLayout;

import com.cyvotia.app319867.ads.AdListener;

final class ViewAdder
	implements AdListener
{
	private WebViewActivity activity;
    private LinearLayout layout;
	
    ViewAdder(WebViewActivity activity, LinearLayout layout)
    {
		this.activity = activity;
		this.layout = layout;
	}

    @Override
    public final void onLoaded()
    {
    	// The ad view is added only once it has loaded, and then the layout is made visible.
    	layout.addView(activity.adView);
    	layout.setVisibility(View.VISIBLE);
    }
}
