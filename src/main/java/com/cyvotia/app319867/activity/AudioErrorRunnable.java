/*
 * Runnable that ends an audio load attempt in failure: it hides the audio bar spinner held by the
 * shared AudioStateHolder and shows the audio error dialog on its activity.
 */
package com.cyvotia.app319867.activity;

import android.view.View;

import com.cyvotia.app319867.R;
import com.cyvotia.app319867.util.DialogUtils;

final class AudioErrorRunnable implements Runnable {
	AudioErrorRunnable(AudioStateHolder stateHolder) {
		super();
		this.state = stateHolder;
	}

	private AudioStateHolder state;
	
	@Override
	public final void run() {
		state.progressBar.setVisibility(View.GONE);
		
		DialogUtils.showError(state.activity, state.activity.getText(R.string.audio_error_message));
	}
}
