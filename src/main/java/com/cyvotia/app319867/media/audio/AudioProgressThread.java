/*
 * Hooks progress from the shared playback progress thread into the audio service, passing each
 * value to the registered remote callback and routing any failure through the service's error
 * reporting.
 */
package com.cyvotia.app319867.media.audio;

import android.media.MediaPlayer;

import com.cyvotia.app319867.media.PlaybackProgressThread;

final class AudioProgressThread extends PlaybackProgressThread {
	
	private AudioServiceBinder owner;
	
	AudioProgressThread(AudioServiceBinder owner, MediaPlayer player) {
		super(player);
		this.owner = owner;
	}

	@Override
	public final void onProgress(float progress) {
		if (owner.service.listener != null) {
			try {
				owner.service.listener.onProgress(progress);
			} catch (Exception e) {
				owner.service.reportError(e);
			}
		}
	}

}
