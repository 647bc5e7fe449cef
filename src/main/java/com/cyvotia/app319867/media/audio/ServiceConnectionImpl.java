/*
 * Completes the AudioPlayer's binding: on connect it stores the service proxy, registers the
 * callback adapter, sends the stored init details and tells the listener. Any failure along the
 * way is only reported.
 */
package com.cyvotia.app319867.media.audio;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.cyvotia.app319867.error.ErrorReporter;

final class ServiceConnectionImpl implements ServiceConnection {

	private AudioPlayer player;
	
	ServiceConnectionImpl(AudioPlayer player) {
		this.player = player;
	}
	
	@Override
	public final void onServiceConnected(ComponentName className, IBinder service) {
		try {
			player.binder = com.cyvotia.aidl.AudioServiceStub.asInterface(service);
			player.binder.registerCallback(player.callbackAdapter);
			player.sendServiceInit();
			if (player.listener != null) {
				player.listener.onConnected();
			}
		} catch (Exception e) {
			ErrorReporter.report(e);
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName className) {
		// Clearing the binder makes the player's null-checked methods fall back to defaults, such
		// as false from isPlaying and 0 from getDuration.
		player.binder = null;
	}

}
