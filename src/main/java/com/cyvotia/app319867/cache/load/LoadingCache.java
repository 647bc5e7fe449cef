package com.cyvotia.app319867.cache.load;

import android.content.Context;

import com.cyvotia.app319867.cache.BaseCache;
import com.cyvotia.app319867.component.LoggerComponent;
import com.cyvotia.app319867.callback.ResultCallback;

/**
 * A cache whose LoadableItems are loaded from their provider on a background queue.
 * Load results are reported back through a ResultCallback.
 */
public class LoadingCache extends BaseCache {
    // the queue manager which loads caching data
    private LoadTaskQueue taskQueue;

    // number of times to attempt a load before giving up
    private int maxAttempts = 5;

    /**
     * Construct a new LoadingCache that holds at most maxSize items.
     *
     * @param context         a current Context
     * @param initialCapacity the initial capacity of the entry map
     * @param maxSize         the max number of items to hold in memory
     */
    public LoadingCache(final Context context, final int initialCapacity, final int maxSize) {
        super(context, initialCapacity, maxSize);
    }

    /**
     * Starts the cache and a new load queue.
     */
    @Override
    public void start(Context context) {
        super.start(context);
        // start the task queue
        taskQueue = new LoadTaskQueue();
        // load needs start to have run first, since it uses taskQueue without a null check.
        taskQueue.start();
    }

    /**
     * Stops the expiry timer and the load queue that start began.
     */
    public final void stop() {
        pause();
        taskQueue.stop();
    }

    /**
     * Cancels the load task that is currently running, if there is one.
     */
    public final void cancelLoad() {
        // taskQueue is null until start has been called.
        if (taskQueue != null) {
            taskQueue.cancelCurrent();
        }
    }

    /**
     * Retrieve data from the cache, and asynchronously return it back in a ResultCallback as soon as
     * it's loaded.
     *
     * This method DOES NOT block.
     *
     * @param key             the key into the cache's datastore
     * @param callback        the callback that will be called when the data is retrieved
     */
    public final void load(final Comparable key, final ResultCallback callback) {
        // The base cache may return null here, which is handled by the last branch.
        LoadableItem item = (LoadableItem) super.get(key);

        if (item != null) {
            boolean load;

            // Read before any reload is queued, so a skipped load reports the item's previous
            // result.
            int result = item.getResult();

            // If shouldForceLoad returns true, the item goes on to be loaded regardless of its
            // last result and attempt count.
            load = shouldForceLoad();

            // Order of precedence: shouldForceLoad first, then the class of the last result, then
            // the attempt limit.
            if (load == false) {
                // An item whose last result is in the 0x01000000 class (under the 0x11000000 mask) is loaded
                load = (item.getResult() & 0x11000000) == 16777216;

                if (load == false) {
                    // If we've exceeded the maximum number of attempts at loading data, don't try again.
                    if (maxAttempts > 0 && item.getAttempts() > maxAttempts) {
                        // With maxAttempts 5, the item is skipped once getAttempts() reaches 6. A
                        // maxAttempts of 0 or less never skips an item.
                        LoggerComponent.getLogger().warn("Max attempts for [" + key + "] of [" + maxAttempts + "] exceeded");
                        load = false;
                    } else {
                        // We haven't exceeded our attempts, go for it
                        load = true;
                    }
                }
            }

            // If we are skipping a load, send back the last result as progress and success
            if (!load) {
                // Skipped items get both callbacks at once, on the caller's thread, with the
                // stored result.
                callback.onProgress(item, result);
                callback.onSuccess(item, result);

            // If the item is already loaded, send back the appropriate result
            } else if (item.isLoaded()) {
                // 16777232 is 0x01000010, which falls in the 0x01000000 class under the 0x11000000
                // mask.
                callback.onProgress(item, 16777232);
                callback.onSuccess(item, 16777232);

            } else {
                // Keep track of how many times we've attempted to load the item
                item.incrementAttempts();


                // Item has not been loaded, let's kick off a background request to do so
                if (taskQueue.isStopped()) {
                    // start builds a new thread. It only stops the old one if active is still
                    // true.
                    LoggerComponent.getLogger().info("CacheableLoadDataTaskQueue is dead!  Restarting");
                    taskQueue.start();
                }

                // Requests run one at a time, in order. onProgress and onSuccess arrive later from
                // the LoadTask.
                taskQueue.enqueue(new LoadRequest(item, callback, context));
            }

        } else {
            // If we received a null item back from the base cache, send back the appropriate result
            callback.onProgress(null, 268435457);
            // 268435457 is 0x10000001. A missing key is never queued and never counts as an
            // attempt.
            callback.onSuccess(null, 268435457);
        }
    }

    /**
     * Override this to force items to be loaded.
     *
     * @return true if the item should be loaded regardless of its last result and attempt count,
     *         false to decide by the item's last result and attempt count
     */
    protected boolean shouldForceLoad() {
        // With false, the decision falls to the last result and the attempt count.
        return false;
    }

    /**
     * Sets the maximum number of times to attempt a load after failures.  If set to 0,
     * will retry infinitely.
     *
     * @param attempts        number of times to attempt a load after consecutive failures
     */
    public final void setMaxAttempts(int attempts) {
        // Any value of 0 or below disables the limit, because the check requires maxAttempts > 0.
        this.maxAttempts = attempts;
    }
}
