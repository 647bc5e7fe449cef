package com.cyvotia.app319867.activity;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {
	CloseClickListener(WebViewActivity controls) {
		this.activity = controls;
	}

	private WebViewActivity activity;

	@Override
	public final void onClick(View v) {
		if (activity.audioBarShown) {
			activity.hideAudioBar();
		}
	}
}
