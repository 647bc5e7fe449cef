/*
 * Shared first-in, first-out queue of sessions waiting to be sent. Sessions enter through enqueue,
 * or through loadSessions, which rebuilds one Session for each saved session_ file. They leave
 * through dequeue in the order they were added.
 */
package com.cyvotia.app319867.session;

import android.content.Context;

import com.cyvotia.app319867.error.ErrorReporter;

import java.io.File;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public final class SessionQueue {

    // STATE
    private Queue queue;

    public SessionQueue() {
        queue = new ConcurrentLinkedQueue();
    }

    public final synchronized void enqueue(Session s) {
        queue.add(s);
    }

    public final synchronized Session dequeue() {
        // poll returns null when the queue is empty, so callers get null rather than an exception.
        return (Session)queue.poll();
    }

    public final synchronized void loadSessions(Context context) {
        // listFiles returns null if the directory cannot be listed. A file that fails to load is
        // reported and skipped, so the other files still load.
        File[] files = context.getFilesDir().listFiles(new SessionFileFilter());
        if(files != null) {
            for(File f : files) {
                try {
                    Session s = new Session(f.getName());
                    s.load(context);
                    queue.add(s);
                } catch (Exception e) {
                    ErrorReporter.report(e);
                }
            }
        }
    }

    public final boolean isEmpty() {
        return queue.isEmpty();
    }
}
