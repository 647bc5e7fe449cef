package com.cyvotia.app319867.cache.load;

import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Represents a serial queue of LoadTasks.
 */
public final class LoadTaskQueue {
    private LoadQueueThread thread;

    // flag letting other threads know if the queue needs to continue running
    boolean active = false;
    boolean stopped = false;

    // the current task running
    LoadTask task;

    /**
     * A concurrent queue, so enqueue can add while the worker polls without holding a lock.
     */
    ConcurrentLinkedQueue queue = new ConcurrentLinkedQueue();

    /**
     * Add a new request to the end of the queue.
     *
     * @param request       the request to run as soon as possible
     *
     * @return true if successfully added
     */
    public final boolean enqueue(final LoadRequest request) {
        // Requires start first. thread is null until then, and synchronizing on null throws
        // NullPointerException.
        synchronized (thread) {
            boolean success = queue.add(request);
            thread.notifyAll();
            return success;
        }
    }

    /**
     * Restart the queue.  New items can still be added at any time.
     */
    public final void start() {
        // The old thread is stopped before being replaced and its loop is waited out, so the new
        // thread cannot set active again while the old one still runs.
        if (active) {
            stop();
            try {
                thread.join();
            } catch (InterruptedException e) {
                // go on with the new thread
            }
        }

        // construct a new thread and start it running
        thread = new LoadQueueThread(this);
        // A daemon thread, so it does not keep the process alive.
        thread.setDaemon(true);
        thread.start();
    }


    /**
     * Stop the queue thread: active is cleared under its monitor, pending requests are dropped and
     * the waiting thread is woken so its loop exits. A later start runs a new one.
     */
    public final void stop() {
        synchronized (thread) {
            active = false;
            queue.clear();
            cancelCurrent();
            thread.notifyAll();
        }
    }

    /**
     * Tells whether or not the load queue thread has exited its loop.
     *
     * @return true if the load queue is stopped, false if running
     */
    public final boolean isStopped() {
        return stopped;
    }

    /**
     * Cancel the current task running, if there is one.
     */
    public final void cancelCurrent() {
        if (task != null) {
            task.cancel(true);
        }
    }
}
