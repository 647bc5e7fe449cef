/*
 * Runs the MediaPlayer for audio in a long-lived Android service and hands clients the
 * AudioServiceBinder, which builds, starts and releases the player and keeps the notification. The
 * service registers itself as the player's prepared, buffering, seek and completion listener. It
 * forwards each event to the single remote callback a client has registered, skipping it when none
 * is set. Current URLs, buffered amount and the progress thread live in package-private fields
 * that the binder reads and writes directly.
 */
package com.cyvotia.app319867.media.audio;

import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnBufferingUpdateListener;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.os.IBinder;
import android.os.RemoteException;

import com.cyvotia.app319867.R;
import com.cyvotia.app319867.component.LoggerComponent;
import com.cyvotia.app319867.error.ErrorReporter;
import com.cyvotia.app319867.media.PlaybackProgressThread;

public class AudioService extends Service implements
	OnBufferingUpdateListener, OnCompletionListener,
	OnPreparedListener, OnSeekCompleteListener
	{
	
	MediaPlayer mediaPlayer;
	PlaybackProgressThread progressThread;
	NotificationManager notificationManager;
	/**
	 * The string resource id doubles as the notification id, so notify and cancel target the same
	 * single notification.
	 */
	int notificationId = R.string.audio_service_started;
	// the stuff playing
	String mediaUrl;
	float bufferedPercent = 0;
	String feedUrl;
	String entryUrl;
	String notificationTitle;
	String previousUrl;
	
	com.cyvotia.aidl.IAudioServiceCallback listener;
	
	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LoggerComponent.getLogger().info("MediaPlayerService onStartCommand");
		// START_STICKY asks the system to recreate the service after it has been killed.
		return START_STICKY;
	}
	
	@Override
	public void onCreate() {
		notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
	}

	@Override
	public void onDestroy() {
		LoggerComponent.getLogger().info("MediaPlayerService onDestroy");
		if (mediaPlayer != null) {
			try { mediaPlayer.release(); } catch (Exception e) { reportError(e); }
		}
		cancelNotification();
	}

	@Override
	public void onPrepared(MediaPlayer mp) {
		if (listener != null) {
			try { listener.onPrepared(); } catch (RemoteException e) { reportError(e); }
		}
	}
	
	@Override
	public void onBufferingUpdate(MediaPlayer mp, int percent) {
		// Only increases are forwarded, scaled to a fraction: after 40, a report of 30 is dropped
		// and 55 is sent as 0.55. The stored value returns to 0 when the player is prepared or
		// released.
		if (listener != null && bufferedPercent < percent) {
			bufferedPercent = percent;
			try { listener.onBufferingUpdate(percent / 100f); } catch (RemoteException e) { reportError(e); }
		}
	}

	@Override
	public void onSeekComplete(MediaPlayer mp) {
		if (listener != null) {
			try { listener.onSeekComplete(); } catch (RemoteException e) { reportError(e); }
		}
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		if (listener != null) {
			try { listener.onCompletion(); } catch (RemoteException e) { reportError(e); }
		}
	}

	final void reportError(Exception e) {
		ErrorReporter.report(e);
		if (listener != null) {
			try {
				listener.onError(e.getMessage());
			} catch (RemoteException ex) {
				ErrorReporter.report(ex);
			}
		}
	}
	
	final void cancelNotification() {
		notificationManager.cancel(notificationId);
	}

	private final com.cyvotia.aidl.AudioServiceStub binder = new AudioServiceBinder(this);

}
