/*
 * Playback controls and state queries of the audio service, declared as a binder interface, so
 * every call may throw RemoteException. Events come back through the IAudioServiceCallback passed
 * to registerCallback. unregisterCallback takes no argument, so it removes the registration
 * without naming a callback.
 */
package com.cyvotia.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Controls of the audio service, called by AudioPlayer through the service's binder.
 */
public interface IAudioService extends IInterface {
	void init(String feedUrl, String mediaUrl, String notificationTitle, String entryUrl) throws RemoteException;
	void prepare() throws RemoteException;
	void play() throws RemoteException;
	void pause() throws RemoteException;
	void resume() throws RemoteException;
	void seekTo(int msec) throws RemoteException;
	void release() throws RemoteException;
	boolean isPlaying() throws RemoteException;
	int getDuration() throws RemoteException;
	float getBufferedPercent() throws RemoteException;
	String getCurrentUrl() throws RemoteException;
	void startProgress() throws RemoteException;
	void stopProgress() throws RemoteException;
	void registerCallback(IAudioServiceCallback callback) throws RemoteException;
	void unregisterCallback() throws RemoteException;
}
