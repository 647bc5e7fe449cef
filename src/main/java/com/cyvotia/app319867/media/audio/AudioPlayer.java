/*
 * Gives the app a client-side handle on the audio playback service. start() records the feed and
 * media details, starts the service and binds to it. Once the connection callback delivers the
 * binder, the stored details are sent with init and a callback adapter is registered. Later calls
 * such as prepare, play, pause and seekTo are forwarded to that binder, and failures go to
 * ErrorReporter instead of being thrown. Service events come back through the adapter into the
 * PlaybackListener given to start(), which must run first because it sets the context and intent
 * the lifecycle methods use.
 */
package com.cyvotia.app319867.media.audio;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.RemoteException;

import com.cyvotia.app319867.error.ErrorReporter;

public final class AudioPlayer {

	private String mediaUrl;
	private String feedUrl;
	private String title;
	private String currentUrl;
	private String entryUrl;
	private Intent serviceIntent = null;
	private Context context;
	com.cyvotia.aidl.IAudioService binder = null;
	private boolean bound = false;
	private boolean serviceActive = false;

	PlaybackListener listener = null;
	/**
	 * Highest buffered fraction reported so far; written by the callback adapter, which ignores
	 * lower values.
	 */
	float bufferedPercent = 0;

	public final void seekTo(int msec) {
		try {
			binder.seekTo(msec);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}

	public final void pause() {
		try {
			binder.pause();
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}

	public final void disconnect() {
		unbindAudioService();
	}

	/**
	 * While audio plays, the service is left running so playback outlives this client; only a
	 * stopped player is released and the service stopped. Unbinding happens either way.
	 */
	public final void stop() {
		if (!isPlaying()) {
			release();
			context.stopService(serviceIntent);
		}
		unbindAudioService();
	}

	/**
	 * Guarded by serviceActive so the binder's release runs at most once per successful start().
	 */
	public final void release() {
		if (serviceActive) {
			try {
				binder.release();
			} catch (Exception e) {
				ErrorReporter.report(e);
			}
			serviceActive = false;
		}
	}

	public final void play() {
		try {
			binder.play();
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}

	public final void prepare() {
		try {
			binder.prepare();
		} catch (Exception e) {
			ErrorReporter.report(e);
			if (listener != null) {
				listener.onError(e.getMessage());
			}
		}
	}

	public final void stopProgress() {
		try {
			if (binder != null) {
				binder.stopProgress();
			}
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}

	public final void startProgress() {
		try {
			if (binder != null) {
				binder.startProgress();
			}
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}

	public final boolean isPlaying() {
		try {
			return (binder != null && binder.isPlaying());
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
		return false;
	}

	public final int getDuration() {
		try {
			if (binder != null) {
				return binder.getDuration();
			}
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
		return 0;
	}

	public final float getBufferedPercent() {
		try {
			if (binder != null) {
				return binder.getBufferedPercent();
			}
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
		return 0;
	}

	/**
	 * Falls back to the media URL passed to start() when no binder is connected or the remote call
	 * fails.
	 */
	public final String getCurrentUrl() {
		if (binder != null) {
			try {
				return binder.getCurrentUrl();
			} catch (RemoteException e) {
				ErrorReporter.report(e);
			}
		}
		return currentUrl;
	}

	public final void start(Context context, String feedUrl, String feedTitle,
			String entryUrl, String mediaUrl, PlaybackListener listener) {
		this.context = context;
		this.listener = listener;
		this.mediaUrl = mediaUrl;
		this.feedUrl = feedUrl;
		this.title = feedTitle;
		this.currentUrl = mediaUrl;
		this.entryUrl = entryUrl;

		serviceIntent = new Intent(context, AudioService.class);
		context.startService(serviceIntent);

		// A failed bind is reported to the listener and leaves serviceActive false, so release()
		// later does nothing.
		if (!bindAudioService()) {
			if (listener != null) {
				listener.onError("Failed to bind to audio service");
			}
		} else {
			serviceActive = true;
		}
	}

	final void sendServiceInit() {
		try {
			binder.init(feedUrl, mediaUrl, title, entryUrl);
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}

	private ServiceConnection connection = new ServiceConnectionImpl(this);
	final com.cyvotia.aidl.AudioServiceCallbackStub callbackAdapter = new ServiceCallbackAdapter(
			this);

	public final boolean bindAudioService() {
		bound = context.bindService(serviceIntent, connection,
				Context.BIND_AUTO_CREATE);
		return bound;
	}

	public final void unbindAudioService() {
		if (bound) {
			if (binder != null) {
				try {
					binder.unregisterCallback();
				} catch (Exception e) {
					ErrorReporter.report(e);
				}
			}
			context.unbindService(connection);
			bound = false;
		}
	}
}
