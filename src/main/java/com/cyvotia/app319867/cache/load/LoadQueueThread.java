package com.cyvotia.app319867.cache.load;

import com.cyvotia.app319867.error.ErrorReporter;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;

/**
 * Worker thread that runs the LoadTasks of a LoadTaskQueue one after another.
 */
final class LoadQueueThread extends Thread {
    /**
     * Shared with the queue: the loop reads active through it, so start can end this thread by
     * clearing active on its own object.
     */
    private LoadTaskQueue taskQueue;

    /**
     * Construct a new LoadQueueThread.
     *
     * @param taskQueue        the queue that this thread is running
     */
    public LoadQueueThread(final LoadTaskQueue taskQueue) {
        super("CacheableLoadDataTaskQueue");
        this.taskQueue = taskQueue;
    }

    /**
     * Runs until taskQueue.active is cleared. Each request runs to completion before the next is
     * polled, so two loads never overlap.
     */
    @Override
    public final void run() {
        taskQueue.active = true;
        taskQueue.stopped = false;
        while (taskQueue.active) {
            // while there's something in the queue
            while (!taskQueue.queue.isEmpty()) {
                // remove the item from the queue
                LoadRequest request = (LoadRequest) taskQueue.queue.poll();

                // create a new load task that will on a separate thread
                // call the item's refresh method
                taskQueue.task = new LoadTask();
                taskQueue.task.execute(new LoadRequest[]{request});

                // wait for it to finish
                try {
                    // Blocks this thread until the task finishes, which keeps the queue serial. A
                    // cancel ends the wait with CancellationException.
                    taskQueue.task.get();
                } catch (InterruptedException e) {
                    // swallow
                } catch (CancellationException e) {
                    // swallow
                } catch (ExecutionException e) {
                    ErrorReporter.report(e);
                } catch (Exception e) {
                    ErrorReporter.report(e);
                }
            }

            // if we're done executing
            if (taskQueue.active) {
                // wait
                synchronized (this) {
                    // Checked again under the lock because start clears active and enqueue adds
                    // while holding this same monitor, so a stop or a request sent just before this
                    // point is not slept through.
                    if (taskQueue.active && taskQueue.queue.isEmpty()) {
                        try {
                            // Woken by notifyAll from enqueue or start, both of which hold this
                            // thread's monitor.
                            wait();
                        } catch (InterruptedException e) {
                            // wake up, and clear again to resume
                        }
                    }
                }
            }
        }

        // we've exited, so set stopped to true
        taskQueue.stopped = true;

    }
}
