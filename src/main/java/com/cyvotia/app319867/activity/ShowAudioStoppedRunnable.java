/*
 * Runnable that shows the play button and hides the pause button; the spinner's visibility is left
 * as it is.
 */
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
		state.playButton.setVisibility(View.VISIBLE);
		state.pauseButton.setVisibility(View.GONE);
	}
}
