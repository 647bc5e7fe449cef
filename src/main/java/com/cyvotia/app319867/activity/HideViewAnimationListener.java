/*
 * Animation listener that sets its view to GONE when the animation ends. The view then stops
 * taking space in the layout, as needed after a slide-out. Start and repeat events are ignored,
 * and the activity is stored but not used here.
 */
package com.cyvotia.app319867.activity;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;

class HideViewAnimationListener implements Animation.AnimationListener {
	private Activity activity;
	private View view;
	
	HideViewAnimationListener(Activity activity, View view) {
		super();
		this.activity = activity;
		this.view = view;
	}

	@Override
	public final void onAnimationEnd(Animation animation) {
		// The view leaves the layout once its animation has ended.
		view.setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation) {
		
	}

	@Override
	public final void onAnimationStart(Animation animation) {
		
	}
}
