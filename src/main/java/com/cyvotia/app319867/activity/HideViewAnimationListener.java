package com.cyvotia.app319867.activity;

import android.view.View;
import android.view.animation.Animation;

final class HideViewAnimationListener implements Animation.AnimationListener {
	private VideoViewActivityNew activity;
	private View view;
	
	HideViewAnimationListener(VideoViewActivityNew activity, View view) {
		super();
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The view leaves the layout once it has faded out.
		view.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		
	}
}
