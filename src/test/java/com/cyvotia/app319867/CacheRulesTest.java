/*
 * Tests the cache layers under the image cache. BaseCache is driven directly with small Item
 * objects, whose sizes and dropped flags show the eviction order. The app's ImageCache is reached
 * through SystemManager after loadState and fetches over HTTP from the local server. CacheDirStore
 * saves a cache to a named file and loads it back. Result records only the status id passed to
 * onSuccess, so statuses are compared as raw numbers.
 */
package com.cyvotia.app319867;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.cyvotia.app319867.cache.BaseCache;
import com.cyvotia.app319867.cache.CacheItem;
import com.cyvotia.app319867.cache.store.CacheDirStore;
import com.cyvotia.app319867.cache.store.MapStateHolder;
import com.cyvotia.app319867.callback.ResultCallback;
import com.cyvotia.app319867.image.cache.ImageCache;
import com.cyvotia.app319867.image.cache.ImageCacheRef;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import org.junit.Test;

/** The rules the image cache rests on: BaseCache, LoadingCache and the saved store. */
public class CacheRulesTest extends UpkeepTestCase {

    private static final String HOST = "http://localhost:8765";

    /** A cache item of a fixed size that notes when the cache lets it go. */
    private static final class Item implements CacheItem {
        final String key;
        final long size;
        boolean dropped;

        Item(String key, long size) {
            this.key = key;
            this.size = size;
        }

        /**
         * dropped holds the force flag of the last removal, so an item let go without force still
         * reads false.
         */
        @Override public boolean onRemove(Context context, boolean force) { dropped = force; return true; }
        /**
         * The size is fixed at construction, so a byte limit can be checked by adding the sizes
         * up.
         */
        @Override public long getSize(Context context) { return size; }
        @Override public boolean trySave(Context context) { return true; }
        @Override public boolean tryLoad(Context context) { return false; }
        @Override public Comparable getKey() { return key; }
    }

    /** A stored item whose state is a plain map; one with an empty state has the key "empty". */
    public static final class Saved implements CacheItem, MapStateHolder {
        Map state = new HashMap();

        /**
         * The incoming map is copied, so the item never shares the map it was given.
         */
        @Override public void setState(Map map) { state = new HashMap(map); }
        @Override public Map getState() { return state; }
        @Override public boolean onRemove(Context context, boolean force) { return true; }
        @Override public long getSize(Context context) { return 0; }
        @Override public boolean trySave(Context context) { return true; }
        @Override public boolean tryLoad(Context context) { return false; }
        /**
         * An empty state has no key entry, so a fixed key is used instead of null.
         */
        @Override public Comparable getKey() { return state.isEmpty() ? "empty" : (Comparable) state.get("key"); }
    }

    /** Notes the status of the last onSuccess. */
    private static final class Result implements ResultCallback {
        /**
         * volatile because onSuccess may run on another thread while the test polls from the main
         * thread.
         */
        volatile Integer status;

        @Override public void onSuccess(Object result, Integer id) { status = id; }
        @Override public void onFailure(Exception e, Integer id) { }
        @Override public void onProgress(Object data, Integer id) { }
        @Override public void onMessage(String msg) { }
    }

    @Test
    public void baseCacheBuildsMissingItemsAndEvictsLeastRecentlyUsed() {
        BaseCache cache = new BaseCache(app, 0, 2);
        // Without a factory, a missing key gives null instead of a new item.
        assertNull(cache.get("a"));
        cache.setFactory(key -> new Item((String) key, 10));
        Item a = (Item) cache.get("a");
        assertSame(a, cache.get("a"));
        Item b = (Item) cache.get("b");
        cache.get("a");
        // Worked order: a, b, then a again leaves b as the least recently used, so adding c drops
        // b with force.
        Item c = (Item) cache.get("c");
        assertEquals(new HashSet<Object>(Arrays.asList("a", "c")), cache.keys());
        assertTrue(b.dropped);

        // Worked sizes: a and c are 10 each, 20 in total, which is over the limit of 15. Touching
        // a first makes c the item purgeExpired removes.
        cache.setMaxSizeBytes(15);
        cache.get("a");
        cache.purgeExpired();
        assertEquals(new HashSet<Object>(Arrays.asList("a")), cache.keys());
        assertTrue(c.dropped);
        assertFalse(a.dropped);
    }

    @Test
    public void expiredEntriesAreReapedByTheTimer() throws Exception {
        BaseCache cache = new BaseCache(app, 0, 0);
        cache.setDefaultTtl(20);
        // A short TTL and a shorter reap cycle let the timer started by start find the item
        // expired within the wait.
        cache.setReapCycle(10);
        cache.start(app);
        Item item = new Item("a", 1);
        cache.load("a", item);
        waitFor("the reaper", () -> item.dropped);
        // Paused before the keys are checked, so the timer stops touching the cache.
        cache.pause();
        assertTrue(cache.keys().isEmpty());
    }

    @Test
    public void loadingCacheSkipsAfterMaxAttemptsAndAnswersLoadedItemsAtOnce() throws Exception {
        SystemManager.getInstance().loadState(app);
        ImageCache images = SystemManager.getInstance().getImageCache().getImageCache();
        images.setMaxAttempts(1);
        // Both loads of the missing image reach the server and end with the same status.
        for (int attempt = 1; attempt <= 2; attempt++) {
            Result failed = new Result();
            images.load(HOST + "/images/missing.png", failed);
            waitFor("attempt " + attempt, () -> failed.status != null);
            assertEquals(268435457, failed.status.intValue());
        }
        // Requests are cleared, so the count below covers only what follows.
        server.clearRequests();
        Result skipped = new Result();
        images.load(HOST + "/images/missing.png", skipped);
        // No waitFor here: the attempts are used up, so the same status comes back at once, during
        // the call.
        assertEquals(268435457, skipped.status.intValue());

        Result loaded = new Result();
        images.load(HOST + "/images/small.png", loaded);
        waitFor("the image", () -> loaded.status != null);
        Result again = new Result();
        images.load(HOST + "/images/small.png", again);
        // A repeat load of an image that has already loaded is answered at once with its own
        // status.
        assertEquals(16777232, again.status.intValue());
        // There is one request in total, the first small.png fetch; the skipped missing image and
        // the repeat made none.
        assertEquals(1, server.getRequests().size());
    }

    @Test
    public void savedStoreReloadsItemsWithTheirState() throws Exception {
        SystemManager.getInstance().loadState(app);
        ImageCache images = SystemManager.getInstance().getImageCache().getImageCache();
        ((ImageCacheRef) images.get(HOST + "/images/big.png")).setResult(16777217);
        ((ImageCacheRef) images.get(HOST + "/images/small.png")).setResult(268435457);
        CacheDirStore store = new CacheDirStore("rules.cache");
        store.save(app, images);
        // Cleared before the load, so every key afterwards came from the file.
        images.clear();

        store.load(app, images);
        assertEquals(new HashSet<Object>(Arrays.asList(HOST + "/images/big.png", HOST + "/images/small.png")), images.keys());
        assertEquals(16777217, ((ImageCacheRef) images.get(HOST + "/images/big.png")).getResult());
        assertEquals(268435457, ((ImageCacheRef) images.get(HOST + "/images/small.png")).getResult());

        BaseCache cache = new BaseCache(app, 0, 0);
        // Two edge cases for the store: a state holding a null value, and an empty state, whose
        // item comes back under the fixed key.
        Saved withNull = new Saved();
        withNull.state.put("key", "null note");
        withNull.state.put("note", null);
        cache.put("null note", withNull);
        cache.put("empty", new Saved());
        store.save(app, cache);
        store.load(app, cache);
        assertEquals(new HashSet<Object>(Arrays.asList("null note", "empty")), cache.keys());
        // The key must still be there, so a null value is kept in the saved state and not dropped.
        assertTrue(((Saved) cache.get("null note")).state.containsKey("note"));
    }
}
