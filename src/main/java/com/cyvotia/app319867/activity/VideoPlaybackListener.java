/*
 * PlaybackListener for the video screen. Its only work happens on connection to the audio service,
 * where it reaches the player through the activity's package-private audioPlayer field.
 */
package com.cyvotia.app319867.activity;

import com.cyvotia.app319867.media.audio.PlaybackListener;

/**
 * The video screen binds the audio service only so that audio playing in the background does not
 * play over the video: once connected, that audio is paused. Other events are ignored.
 */
final class VideoPlaybackListener implements PlaybackListener
{
	/**
	 * The activity owns audioPlayer; this listener only reads that field.
	 */
	private VideoViewActivityNew activity;

	VideoPlaybackListener(VideoViewActivityNew activity)
	{
		this.activity = activity;
	}

	@Override
	public final void onConnected()
	{
		// The check comes first, so pause is sent only to a player that is playing at the moment
		// of connection.
		if (activity.audioPlayer.isPlaying())
		{
			activity.audioPlayer.pause();
		}
	}

	@Override
	public final void onStart() {}

	@Override
	public final void onPause() {}

	@Override
	public final void onResume() {}

	@Override
	public final void onError(String message) {}

	@Override
	public final void onProgress(float percent) {}

	@Override
	public final void onBufferUpdate(float percent) {}

	@Override
	public final void onCompletion() {}

	@Override
	public final void onPrepared() {}
}
