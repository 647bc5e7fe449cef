/*
 * Drains the owner's session queue in the background, sending once per session through the owner's
 * transport and deleting the session's file only when send returns true. When the queue is empty,
 * the thread waits on itself until wakeUp or stopSending notifies it.
 */
package com.cyvotia.app319867.component;

import android.content.Context;

import com.cyvotia.app319867.error.ErrorReporter;
import com.cyvotia.app319867.session.Session;

final class SessionSenderThread extends Thread {

    private boolean running;
    private Context context;
    private SessionComponent owner;

    public SessionSenderThread(SessionComponent owner, Context ctx) {
        super("Session Sender");
        running = true;
        this.owner = owner;
        context = ctx;
    }

    @Override
    public final void run() {
        while (running) {
            // running is checked before each session, so stopSending takes effect between sends,
            // not in the middle of one.
            for (; !owner.sessionStore.isEmpty() && running;) {
                // The session is removed from the queue before sending. If send returns false or
                // throws, it is not queued again here, and its file stays.
                Session outbound = owner.sessionStore.dequeue();
                if (owner.sessionTransport != null) {
                    try {
                        LoggerComponent.getLogger().info("Recording session " + outbound.getStartTime());
                        if (owner.sessionTransport.send()) {
                            LoggerComponent.getLogger().info("Destroying session " + outbound.getStartTime());
                            outbound.deleteFile(context);
                        }
                    } catch (Exception e) {
                        ErrorReporter.logDebug("Failed to record session", e);
                    }
                } else {
                    LoggerComponent.getLogger().error("No transport for session recording");
                }
            }
            // running and the queue are checked under the same lock that stopSending and wakeUp
            // notify on, so a session queued after the loop above is not left waiting. An
            // interrupt just loops back to recheck the queue.
            synchronized (this) {
                if (running && owner.sessionStore.isEmpty())
                    try {
                        wait();
                    } catch (InterruptedException e) {
                        // Intentionally blank
                    }
            }
        }

    }

    public final synchronized void stopSending() {
        // The thread finishes any send in progress, then exits at its next check.
        running = false;
        notifyAll();
    }

    public final synchronized void wakeUp() {
        notifyAll();
    }
}
