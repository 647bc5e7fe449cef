/*
 * Runnable that restores the audio bar when the player is already playing, showing the bar and the
 * pause button; when nothing is playing it changes nothing.
 */
package com.cyvotia.app319867.activity;

import android.view.View;

final class ResumeAudioRunnable implements Runnable {
	ResumeAudioRunnable(AudioStateHolder stateHolder) {
		super();
		this.state = stateHolder;
	}

	private AudioStateHolder state;
	
	@Override
	public final void run() {
		if(state.activity.audioPlayer.isPlaying()){
			state.activity.showAudioBar();
			state.playButton.setVisibility(View.GONE);
			state.progressBar.setVisibility(View.GONE);
			state.pauseButton.setVisibility(View.VISIBLE);
		}
	}
}
