package com.cyvotia.app319867.activity;

import android.view.View;

final class ShowAudioStoppedRunnable implements Runnable {
	ShowAudioStoppedRunnable(AudioStateHolder stateHolder) {
		super();
		this.state = stateHolder;
	}

	private AudioStateHolder state;
	
	@Override
	public final void run() {
		state.loadingView.setVisibility(View.VISIBLE);
		state.errorView.setVisibility(View.GONE);
	}
}
