/*
 * Keeps cache items in memory under three limits: a time-to-live, an entry count and a byte total.
 * get drops a due entry and otherwise asks the CacheLoader, storing the result through load. load
 * and purgeExpired evict in least-recently-used order, taken from the access map, whose CacheKey
 * timestamps come from a counter raised on every touch. start, resume and setReapCycle create a
 * daemon Timer running ExpiryTask, and pause cancels it. The public methods synchronize on the
 * cache instance.
 */
package com.cyvotia.app319867.cache;

import android.content.Context;

import com.cyvotia.app319867.error.ErrorReporter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TreeSet;

/**
 * In-memory cache of CacheItems bounded by time (default TTL, reaped on a timer), by entry count
 * and by the bytes the items report. Items that leave through expiry or eviction get
 * onRemove(context, true) so they delete their files.
 */
public class BaseCache {
    /** set by the constructor and by start; handed to the items */
    protected Context context;

    // key -> CacheEntry (the item and its expiry)
    private final Map entries;
    // key -> CacheKey carrying the logical time of the last access, for LRU order
    private final Map access = new HashMap();
    // incremented on every access, so no two keys share a timestamp
    private long clock = 0;

    // max number of entries, 0 or less for no limit
    private final int maxSize;
    /**
     * 0 or less means no byte limit. The limit is checked only in purgeExpired, never in load.
     */
    private long maxSizeBytes = -1;
    // 0 or less: entries never expire
    private long defaultTtl = -1;
    // 0 or less: no expiry timer
    private long reapCycle = -1;

    /**
     * Optional. When it is null, a miss in get returns null.
     */
    private CacheLoader factory;
    private Timer timer;
    /**
     * started and paused together decide whether setReapCycle and resume may start the timer
     * again.
     */
    private boolean started = false;
    private boolean paused = false;

    /**
     * Does not start the timer, so start must be called before expiry runs on a cycle. A negative
     * initialCapacity is raised to 0, because HashMap rejects negative capacities.
     */
    public BaseCache(Context context, int initialCapacity, int maxSize) {
        this.context = context;
        this.entries = new HashMap(Math.max(initialCapacity, 0));
        this.maxSize = maxSize;
    }

    /**
     * Keeps the context and starts the expiry timer when the reap cycle is positive.
     */
    public synchronized void start(Context context) {
        // Replaces the constructor's context; discard and size pass this one to the items.
        this.context = context;
        this.started = true;
        this.paused = false;
        startTimer();
    }

    /**
     * Returns the item for the key. An expired entry is dropped first. A missing item is built by
     * the factory and stored with load; without a factory the result is null.
     */
    public synchronized CacheItem get(Comparable key) {
        if (key == null) {
            return null;
        }
        CacheEntry entry = (CacheEntry) entries.get(key);
        // A due entry is removed from both maps and its item is discarded before the lookup falls
        // through to the factory.
        if (entry != null && isDue(entry, System.currentTimeMillis())) {
            remove(key);
            discard(entry.getValue());
            entry = null;
        }
        if (entry != null) {
            // touch gives the key a new, highest timestamp, which moves it to the most recently
            // used end.
            touch(key);
            return entry.getValue();
        }
        if (factory == null) {
            return null;
        }
        // The factory runs while the cache lock is held, so a slow load blocks every other caller
        // of this cache.
        CacheItem item = factory.load(key);
        // The new key has just been touched, so with maxSize above 0 it has the highest timestamp
        // and load never evicts it.
        if (item == null || !load(key, item)) {
            return null;
        }
        return item;
    }

    /**
     * Stores the item under the key with the default TTL, replacing any entry for that key, then
     * evicts least recently used entries beyond the entry limit.
     */
    public synchronized boolean load(Comparable key, CacheItem item) {
        if (key == null || item == null) {
            return false;
        }
        // CacheEntry expires an interval of 0 or less at once, so "never" is Long.MAX_VALUE.
        long interval = defaultTtl > 0 ? defaultTtl : Long.MAX_VALUE;
        // Replacing an existing key drops the old CacheEntry without calling onRemove, so the old
        // item's files stay in place.
        entries.put(key, new CacheEntry(this, item, key, interval));
        touch(key);
        // Example: with maxSize 2 holding a at time 1 and b at time 2, loading c gives it time 3
        // and a size of 3. a has the lowest timestamp, so it is removed and discarded.
        while (maxSize > 0 && entries.size() > maxSize) {
            // access and entries always hold the same keys, so remove(oldest.key) finds an entry.
            // The TreeSet is rebuilt on every pass.
            CacheKey oldest = (CacheKey) new TreeSet(access.values()).first();
            discard(remove(oldest.key).getValue());
        }
        return true;
    }

    /**
     * Same as load, so subclasses see reloaded items too (ImageCache sets itself on the ref).
     */
    public synchronized void put(Comparable key, CacheItem item) {
        load(key, item);
    }

    /** A copy of the keys held. */
    public synchronized Set keys() {
        return new HashSet(entries.keySet());
    }

    /** Empties the cache in memory; the items' files are left alone. */
    public synchronized void clear() {
        entries.clear();
        access.clear();
    }

    /**
     * Drops the entries whose time is up, then evicts least recently used entries while the
     * items' total size is above maxSizeBytes (when that is positive).
     */
    public synchronized void purgeExpired() {
        long now = System.currentTimeMillis();
        // The loop walks a copy of the keys because remove changes entries during it.
        for (Iterator it = new ArrayList(entries.keySet()).iterator(); it.hasNext(); ) {
            Comparable key = (Comparable) it.next();
            CacheEntry entry = (CacheEntry) entries.get(key);
            if (isDue(entry, now)) {
                remove(key);
                discard(entry.getValue());
            }
        }

        if (maxSizeBytes > 0) {
            long total = 0;
            for (Iterator it = entries.values().iterator(); it.hasNext(); ) {
                // A failing getSize counts as 0, so one bad item does not stop the sum.
                total += size(((CacheEntry) it.next()).getValue());
            }
            // CacheKey sorts by timestamp, so the least recently used come first.
            Iterator order = new TreeSet(access.values()).iterator();
            // The TreeSet is a snapshot, so removing keys from access does not disturb the walk.
            // Example: with a limit of 100 and items of 60, 30 and 50 bytes in LRU order, the
            // total is 140. Dropping the 60-byte item leaves 80, and the loop stops.
            while (total > maxSizeBytes && order.hasNext()) {
                CacheItem item = remove(((CacheKey) order.next()).key).getValue();
                // measured before discard deletes the files
                total -= size(item);
                discard(item);
            }
        }
    }

    /**
     * Only entries loaded afterwards use the new TTL; existing entries keep the expiry they were
     * given.
     */
    public synchronized void setDefaultTtl(long ms) {
        this.defaultTtl = ms;
    }

    /**
     * Takes effect on the next purgeExpired.
     */
    public synchronized void setMaxSizeBytes(long bytes) {
        this.maxSizeBytes = bytes;
    }

    /** Restarts the expiry timer with the new cycle when the cache runs. */
    public synchronized void setReapCycle(long ms) {
        this.reapCycle = ms;
        if (started && !paused) {
            startTimer();
        }
    }

    public synchronized void setFactory(CacheLoader factory) {
        this.factory = factory;
    }

    /** Stops the expiry timer. */
    public synchronized void pause() {
        // While paused, setReapCycle stores the new cycle but does not restart the timer.
        paused = true;
        stopTimer();
    }

    /** Restarts the expiry timer if the cache was started. */
    public synchronized void resume() {
        paused = false;
        // Before start has been called, resume only clears the flag and creates no timer.
        if (started) {
            startTimer();
        }
    }

    private void startTimer() {
        // Cancelling first keeps at most one timer. With a cycle of 0 or less, no timer remains.
        stopTimer();
        if (reapCycle > 0) {
            // A daemon thread, so the timer does not keep the process alive.
            timer = new Timer("CacheExpiry", true);
            // The first run comes one cycle after scheduling, then runs repeat with a fixed delay
            // of one cycle.
            timer.schedule(new ExpiryTask(this), reapCycle, reapCycle);
        }
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    private static boolean isDue(CacheEntry entry, long now) {
        // Either the expired flag or a passed expiry time makes the entry due.
        return entry.isExpired() || now >= entry.getExpiresAt();
    }

    private void touch(Comparable key) {
        access.put(key, new CacheKey(this, key, ++clock));
    }

    private CacheEntry remove(Comparable key) {
        // Removing from both maps keeps them in step; the result is null when the key was absent.
        access.remove(key);
        return (CacheEntry) entries.remove(key);
    }

    // Errors are reported, not thrown, so the expiry timer thread keeps running.
    private void discard(CacheItem item) {
        try {
            item.onRemove(context, true);
        } catch (RuntimeException e) {
            ErrorReporter.report(e);
        }
    }

    private long size(CacheItem item) {
        try {
            // Reported and counted as 0, so the byte total can still be computed.
            return item.getSize(context);
        } catch (RuntimeException e) {
            ErrorReporter.report(e);
            return 0;
        }
    }
}
