/*
 * Narrows HideViewAnimationListener to WebViewActivity and adds no behavior of its own.
 */
package com.cyvotia.app319867.activity;

import android.view.View;

/** Hides the audio bar once it has slid out of sight. */
final class SlideUpListener extends HideViewAnimationListener {
	SlideUpListener(WebViewActivity activity, View view) {
		super(activity, view);
	}
}
