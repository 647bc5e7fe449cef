/*
 * Notifications the audio service sends back to the client that registered through
 * IAudioService.registerCallback. They cover playback state changes, completion, the end of a seek
 * and errors, plus progress and buffering values.
 */
package com.cyvotia.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Events the audio service sends to its registered client. Progress and buffer values are
 * fractions from 0 to 1.
 */
public interface IAudioServiceCallback extends IInterface {
	void onPrepared() throws RemoteException;
	void onStarted() throws RemoteException;
	void onPaused() throws RemoteException;
	void onResumed() throws RemoteException;
	void onReleased() throws RemoteException;
	void onCompletion() throws RemoteException;
	void onSeekComplete() throws RemoteException;
	void onError(String error) throws RemoteException;
	void onProgress(float percent) throws RemoteException;
	void onBufferingUpdate(float percent) throws RemoteException;
}
