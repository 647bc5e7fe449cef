package com.cyvotia.app319867.activity;

import android.view.View;
import android.view.animation.Animation;

final class SlideUpListener implements Animation.AnimationListener {
	private WebViewActivity activity;
	private View view;

	SlideUpListener(WebViewActivity activity, View view) {
		super();
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The audio bar is hidden once it has slid out of sight.
		view.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		
	}
}
