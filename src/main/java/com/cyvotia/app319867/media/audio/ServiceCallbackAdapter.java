/*
 * Receives the audio service's remote callback events and relays them to the AudioPlayer's
 * PlaybackListener, renaming where needed (onStarted to onStart, onResumed to onResume, onPaused
 * to onPause, onBufferingUpdate to onBufferUpdate). Each relay is skipped while no listener is
 * set.
 */
package com.cyvotia.app319867.media.audio;

final class ServiceCallbackAdapter extends com.cyvotia.aidl.AudioServiceCallbackStub	{
	
	private AudioPlayer player;
	
	ServiceCallbackAdapter(AudioPlayer player) {
		this.player = player;
	}

	/**
	 * Nothing is relayed, as PlaybackListener has no release event.
	 */
	@Override
	public final void onReleased() {
	}

	@Override
	public final void onProgress(float percent) {
		if (player.listener != null) {
			player.listener.onProgress(percent);
		}
	}

	@Override
	public final void onPrepared() {
		if (player.listener != null) {
			player.listener.onPrepared();
		}
	}

	/**
	 * Nothing is relayed, as PlaybackListener has no seek event.
	 */
	@Override
	public final void onSeekComplete() {
	}

	@Override
	public final void onResumed() {
		if (player.listener != null) {
			player.listener.onResume();
		}
	}

	@Override
	public final void onPaused() {
		if (player.listener != null) {
			player.listener.onPause();
		}
	}

	@Override
	public final void onError(String error) {
		if (player.listener != null) {
			player.listener.onError(error);
		}
	}

	@Override
	public final void onCompletion() {
		if (player.listener != null) {
			player.listener.onCompletion();
		}
	}

	@Override
	public final void onStarted() {
		if (player.listener != null) {
			player.listener.onStart();
		}
	}

	@Override
	public final void onBufferingUpdate(float percent) {
		// keep the highest buffered value seen so far
		if (percent > player.bufferedPercent) { player.bufferedPercent = percent; }
		
		// The listener receives every value, including ones below the stored maximum.
		if (player.listener != null) {
			player.listener.onBufferUpdate(percent);
		}
	}

}
