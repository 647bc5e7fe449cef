/*
 * Animation listener that makes its view visible as soon as the animation starts, so the view
 * stays on screen for the whole animation. The end and repeat callbacks do nothing.
 */
package com.cyvotia.app319867.activity;

import android.view.View;
import android.view.animation.Animation;

final class ShowViewAnimationListener implements Animation.AnimationListener {
	private VideoViewActivityNew activity;
	private View view;
	
	ShowViewAnimationListener(VideoViewActivityNew activity, View view) {
		super();
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		view.setVisibility(View.VISIBLE);		
	}
}
