/*
 * Click listener for the audio bar's play button; it resumes only while the bar is shown, so taps
 * during the slide-up are ignored.
 */
package com.cyvotia.app319867.activity;

import android.view.View;

final class PlayClickListener implements View.OnClickListener {
	PlayClickListener(WebViewActivity activity) {
		this.activity = activity;
	}

	private WebViewActivity activity;

	@Override
	public final void onClick(View v) {
		if (activity.audioBarShown){
			activity.audioPlayer.play();
		}
	}
}
