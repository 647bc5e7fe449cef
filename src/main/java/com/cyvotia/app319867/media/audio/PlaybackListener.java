/*
 * Receives playback state changes, errors, progress and buffering updates for the app-side audio
 * player.
 */
package com.cyvotia.app319867.media.audio;

public interface PlaybackListener {
	void onStart();
	void onPause();
	void onResume();
	void onConnected();
	void onError(String message);
	void onProgress(float percent);
	void onBufferUpdate(float percent);
	void onCompletion();
	void onPrepared();
}
