/*
 * Base class for the audio service's binder. The constructor attaches the object under its
 * descriptor, so asInterface can hand a client that same object back through queryLocalInterface.
 */
package com.cyvotia.aidl;

import android.os.Binder;
import android.os.IBinder;

/**
 * Local binder for IAudioService. The service runs in the app's own process, so a client gets the
 * service object itself back from the binder and calls it directly.
 */
public abstract class AudioServiceStub extends Binder implements IAudioService {
	private static final String DESCRIPTOR = "com.cyvotia.aidl.IAudioService";

	public AudioServiceStub() {
		attachInterface(this, DESCRIPTOR);
	}

	/**
	 * Null when the binder is null or belongs to another process.
	 */
	public static IAudioService asInterface(IBinder binder) {
		// queryLocalInterface matches the exact descriptor string attached in the constructor, so
		// the two strings must stay equal.
		return binder == null ? null : (IAudioService) binder.queryLocalInterface(DESCRIPTOR);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}
