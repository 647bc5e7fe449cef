/*
 * Base class for callback objects used inside the same process. The constructor registers the
 * object under its descriptor, and asBinder returns the object itself.
 */
package com.cyvotia.aidl;

import android.os.Binder;
import android.os.IBinder;

/**
 * Local binder for IAudioServiceCallback, handed to the service in the same process.
 */
public abstract class AudioServiceCallbackStub extends Binder implements IAudioServiceCallback {
	private static final String DESCRIPTOR = "com.cyvotia.aidl.IAudioServiceCallback";

	public AudioServiceCallbackStub() {
		attachInterface(this, DESCRIPTOR);
	}

	@Override
	public IBinder asBinder() {
		return this;
	}
}
