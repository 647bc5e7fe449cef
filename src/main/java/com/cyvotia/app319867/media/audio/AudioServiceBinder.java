/*
 * Implements the remote audio interface on the service side by driving the service's MediaPlayer
 * and notification through its package-private fields. The expected order is init to record URLs
 * and title, prepare to build and load a player asynchronously, then play, pause, seekTo or
 * resume, with release tearing the player down. Starting playback replaces the notification with
 * one that reopens the app, and pausing or releasing removes it. Several failure paths call
 * prepare again to rebuild the player from the stored media URL. A progress thread started on play
 * reports playback position.
 */
package com.cyvotia.app319867.media.audio;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;

import com.cyvotia.app319867.R;
import com.cyvotia.app319867.activity.FeedLaunchActivity;
import com.cyvotia.app319867.activity.MainActivity;
import com.cyvotia.app319867.component.LoggerComponent;
import com.cyvotia.app319867.util.StringUtils;

final class AudioServiceBinder extends com.cyvotia.aidl.AudioServiceStub {

	AudioServiceBinder(AudioService service) {
		this.service = service;
	}
	
	final AudioService service;
		
	@Override
	public final void init(String feedUrl, String mediaUrl, String notificationTitle, String entryUrl) {
		try {
			LoggerComponent.getLogger().info("MediaPlayerService init for " + entryUrl);
			if (!StringUtils.isEmpty(service.mediaUrl)) {
				service.previousUrl = service.mediaUrl;
			}
			service.mediaUrl = mediaUrl;
			service.feedUrl = feedUrl;
			service.entryUrl = entryUrl;
			service.notificationTitle = notificationTitle;
		} catch (Exception e) {
			service.reportError(e);
		}
	}

	@Override
	public final void resume() throws RemoteException {
		// Unlike play, this starts no progress thread and lets exceptions reach the caller; the
		// notification is rebuilt the same way and the callback hears onResumed.
		if (service.mediaPlayer != null) {
			service.mediaPlayer.start();
			
			service.cancelNotification();

			CharSequence text = service.getText(R.string.audio_service_started);
			CharSequence title = service.notificationTitle;
			long when = System.currentTimeMillis();

			Notification notification = new Notification(android.R.drawable.ic_media_play, text, when);

			Intent startUpIntent;
			
			// With an entry URL, the notification reopens that entry through FeedLaunchActivity
			// with url and entry_url extras; otherwise it opens MainActivity.
			if (!StringUtils.isEmpty(service.entryUrl)) {
				startUpIntent = new Intent(service, FeedLaunchActivity.class);

				Bundle data = new Bundle();
	
				data.putString("url", service.feedUrl);
				data.putString("entry_url", service.entryUrl);
	
				LoggerComponent.getLogger().info("Audio Service setting notification for entry [" + data.toString() + "]");
	
				startUpIntent.putExtras(data);
			
			} else {
				startUpIntent = new Intent(service, MainActivity.class);
			}

			startUpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
			// Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
			// extras, so the notification opens the most recently started entry.
			PendingIntent activityIntent = PendingIntent.getActivity(service,
					0, startUpIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			notification.extras.putCharSequence(Notification.EXTRA_TITLE, title);
			notification.extras.putCharSequence(Notification.EXTRA_TEXT, service.getText(R.string.audio_service_hint));
			notification.contentIntent = activityIntent;
			service.notificationManager.notify(service.notificationId, notification);

			if (service.listener != null) {
				service.listener.onResumed();
			}
		}
	}

	@Override
	public final void play() {
		try {
			if (service.mediaPlayer != null) {

				service.mediaPlayer.start();

				service.cancelNotification();

				CharSequence text = service.getText(R.string.audio_service_started);

				Notification notification = new Notification(android.R.drawable.ic_media_play,
						text, System.currentTimeMillis());

				Intent startUpIntent;
				
				if (!StringUtils.isEmpty(service.entryUrl)) {
					startUpIntent = new Intent(service, FeedLaunchActivity.class);

					Bundle data = new Bundle();
	
					data.putString("url", service.feedUrl);
					data.putString("entry_url", service.entryUrl);
	
					LoggerComponent.getLogger().info("Audio Service setting notification for entry [" + data.toString() + "]");
	
					startUpIntent.putExtras(data);
				
				} else {
					startUpIntent = new Intent(service, MainActivity.class);
				}

				startUpIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION);
				PendingIntent activityIntent = PendingIntent.getActivity(service,
						0, startUpIntent, PendingIntent.FLAG_UPDATE_CURRENT);

				notification.extras.putCharSequence(Notification.EXTRA_TITLE, service.notificationTitle);
				notification.extras.putCharSequence(Notification.EXTRA_TEXT, service.getText(R.string.audio_service_hint));
				notification.contentIntent = activityIntent;
				service.notificationManager.notify(service.notificationId, notification);

				if (service.listener != null) {
					service.listener.onStarted();
				}
				
				// Marks the now-playing URL as current, so getCurrentUrl reports it from here on.
				service.previousUrl = service.mediaUrl;

				startProgressThread();
			}
		} catch (Exception e) {
			// A failed start reports the error, then rebuilds the player from mediaUrl; prepare
			// only loads it and does not resume playback.
			service.reportError(e);
			prepare();
		}
	}

	@Override
	public final void pause() {
		try {
			if (service.mediaPlayer != null) {
				service.mediaPlayer.pause();
				service.cancelNotification();
				if (service.listener != null) {
					service.listener.onPaused();
				}
			}
		} catch (Exception e) {
			service.reportError(e);
		}
	}


	@Override
	public final void seekTo(int msec) {
		try {
			if (service.mediaPlayer != null) {
				service.mediaPlayer.seekTo(msec);
			}
		} catch (Exception e) {
			// A failed seek rebuilds the player from mediaUrl, so the new player starts from the
			// beginning, and then reports the error.
			prepare();
			service.reportError(e);
		}
	}

	@Override
	public final void release() {
		try {
			if (service.mediaPlayer != null) {
				service.mediaPlayer.release();
				service.mediaPlayer = null;
				
				service.cancelNotification();
				
				if (service.listener != null) {
					service.listener.onReleased();
				}
				
				if (service.progressThread != null) {
					service.progressThread.halt();
					service.progressThread = null;
				}
				
			}
			// Reset even when no player exists, so buffering updates counting up from 0 are
			// forwarded again.
			service.bufferedPercent = 0;
		} catch (Exception e) {
			service.reportError(e);
		}
	}

	@Override
	public final String getCurrentUrl() {
		// Prefers previousUrl. After init switches from track A to track B, but before play, this
		// still returns A; once play runs, previousUrl becomes B.
		return StringUtils.isEmpty(service.previousUrl) ? service.mediaUrl : service.previousUrl;
	}

	@Override
	public final float getBufferedPercent() {
		return service.bufferedPercent;
	}

	@Override
	public final int getDuration() {
		if (service.mediaPlayer != null) {
			try {
				return service.mediaPlayer.getDuration();
			} catch (IllegalStateException e) {
				prepare();
			}
		}
		return 0;
	}

	@Override
	public final boolean isPlaying() {
		try {
			return (service.mediaPlayer != null && service.mediaPlayer.isPlaying());
		} catch (IllegalStateException e) {
			prepare();
			return false;
		}
	}

	@Override
	public final void registerCallback(com.cyvotia.aidl.IAudioServiceCallback callback) {
		// Only one callback is held: registering replaces any earlier one, and the service's event
		// handlers skip forwarding while it is null.
		service.listener = callback;
	}

	@Override
	public final void unregisterCallback() {
		service.listener = null;
	}

	@Override
	public final void prepare() {
		try {
			// Releasing an existing player also halts the progress thread, clears the notification
			// and sends onReleased before the new player is built.
			if (service.mediaPlayer != null) {
				release();
			}
			
			service.bufferedPercent = 0;

			service.mediaPlayer = new MediaPlayer();

			service.mediaPlayer.setOnPreparedListener(service);
			service.mediaPlayer.setOnBufferingUpdateListener(service);
			service.mediaPlayer.setOnSeekCompleteListener(service);
			service.mediaPlayer.setOnCompletionListener(service);

			service.mediaPlayer.setDataSource(service, Uri.parse(service.mediaUrl));
			// Returns at once. Readiness arrives later through AudioService.onPrepared, which
			// forwards onPrepared to the callback.
			service.mediaPlayer.prepareAsync();
		} catch (Exception e) {
			service.reportError(e);
		}
	}

	@Override
	public final void startProgress() {
		startProgressThread();
	}

	@Override
	public final void stopProgress() {
		if (service.progressThread != null) {
			service.progressThread.halt();
			service.progressThread = null;
		}
	}
	
	// reuse the existing thread if it can be resumed, otherwise start a new one
	private final void startProgressThread() {
		// A new thread is built only when none exists or the old one has stopped running, and only
		// while a player exists to read from.
		if (service.progressThread == null || !service.progressThread.isRunning()) {
			if (service.mediaPlayer == null) { return; }
			service.progressThread = new AudioProgressThread(this, service.mediaPlayer);
			service.progressThread.start();
		}
	}
}
