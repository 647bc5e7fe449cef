/*
 * Starts session recording. It loads queued sessions, sets up an HTTP uploader, starts a daemon
 * sender thread, then records a new started session to a file, queues it and wakes the sender.
 * onDestroy stops the thread.
 */
package com.cyvotia.app319867.component;

import android.content.Context;

import com.cyvotia.app319867.session.Session;
import com.cyvotia.app319867.session.SessionQueue;
import com.cyvotia.app319867.session.SessionUploader;
import com.cyvotia.app319867.session.upload.HttpSessionUploader;

import java.io.IOException;

public final class SessionComponent extends LifecycleComponent {

    /**
     * Package-private so SessionSenderThread reads the queue and transport directly.
     */
    SessionQueue sessionStore;
    SessionUploader sessionTransport;
    private SessionSenderThread sessionSender = null;

    @Override
    protected final boolean onCreate(Context ctx) throws IOException {
        sessionStore = new SessionQueue();
        sessionStore.loadSessions(ctx);
        HttpSessionUploader uploader = new HttpSessionUploader();
        uploader.buildUrl();
        // Set before the thread starts, so its first pass finds a transport.
        sessionTransport = uploader;

        if (sessionSender != null) {
            sessionSender.stopSending();
        }
        sessionSender = new SessionSenderThread(this, ctx);
        // A daemon thread, so it does not keep the process alive.
        sessionSender.setDaemon(true);
        sessionSender.start();

        Session session = new Session();
        session.markStarted();
        session.save(ctx);
        sessionStore.enqueue(session);
        sessionSender.wakeUp();

        return true;
    }

    @Override
    protected final void onDestroy(Context ctx) {
        if (sessionSender != null) {
            sessionSender.stopSending();
            sessionSender = null;
        }
    }
}
