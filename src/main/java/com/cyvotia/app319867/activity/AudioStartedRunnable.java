/*
 * Runnable run once audio is ready: it swaps the spinner and play button for the pause button,
 * then starts playback through the activity's audio player.
 */
package com.cyvotia.app319867.activity;

import android.view.View;

final class AudioStartedRunnable implements Runnable {
	AudioStartedRunnable(AudioStateHolder stateHolder) {
		super();
		this.state = stateHolder;
	}

	private AudioStateHolder state;
	
	@Override
	public final void run() {
		state.progressBar.setVisibility(View.GONE);
		state.playButton.setVisibility(View.GONE);
		state.pauseButton.setVisibility(View.VISIBLE);
		state.activity.audioPlayer.play();
	}
}
