/*
 * Keeps parsed feeds in a loading cache keyed by URL and serves them through the FeedRepository
 * lookups. load links each CacheFeedRef back to this cache so the ref can reach the loader. start
 * reads the loader and the cache limits from app settings, so lookups depend on start having run.
 * findFeed, loadFeed and findEntity only read what is already cached, while requestFeed starts a
 * load and reports back through a FeedCacheListener.
 */
package com.cyvotia.app319867.feed.cache;

import android.content.Context;

import com.cyvotia.app319867.SystemManager;
import com.cyvotia.app319867.callback.ResultCallback;
import com.cyvotia.app319867.cache.CacheItem;
import com.cyvotia.app319867.cache.load.LoadingCache;
import com.cyvotia.app319867.config.AppProperties;
import com.cyvotia.app319867.feed.components.Entity;
import com.cyvotia.app319867.feed.components.Feed;
import com.cyvotia.app319867.feed.FeedRepository;
import com.cyvotia.app319867.feed.loader.FeedLoader;
import com.cyvotia.app319867.util.StorageUtils;

public final class FeedCache extends LoadingCache implements FeedRepository {

    private FeedLoader loader;

    @Override
    public boolean load(Comparable key, CacheItem container) {
        // Passing any other CacheItem type throws ClassCastException here.
        CacheFeedRef ref = (CacheFeedRef) container;
        ref.setCache(this);
        return super.load(key, ref);
    }

    public FeedLoader getLoader() {
        return loader;
    }

    @Override
    public Feed findFeed(String url) {
        Feed feed = null;

        CacheFeedRef ref = (CacheFeedRef) super.get(url);

        if (ref != null) {
            feed = ref.getFeed();
        }

        return feed;
    }

    @Override
    public Feed loadFeed(String url) {
        // This reads the cache only and does not start a load for a URL that is missing.
        return findFeed(url);
    }

    @Override
    public Entity findEntity(String feedUrl, String entityUrl) {
        Feed feed = findFeed(feedUrl);
        // When the feed is not cached, the result is null and no other source is searched.
        return feed != null ? feed.findByUrl(entityUrl) : null;
    }

    @Override
    public void requestFeed(String url, final ResultCallback listener) {
        super.load(url, new FeedCacheListener(this, listener));
    }

    @Override
    protected boolean shouldForceLoad() {
        return true;
    }

    protected FeedCache() {
        super(null, 0, 0);
    }

    @Override
    public void start(Context context) {
        super.start(context);
        // The entries load and parse through the app's configured feed loader.
        loader = SystemManager.getInstance().getFeed().getFeedLoader();

        setDefaultTtl(AppProperties.getInstance().getLong("feed.cache.defaultTTL", -1));

        if (StorageUtils.isExternalStorageMounted()) {
            // Both branches default to 81920 * 64 = 5242880 bytes; only the property key changes,
            // depending on whether external storage is mounted.
            setMaxSizeBytes(AppProperties.getInstance().getLong("feed.cache.maxSDCapacityBytes", 81920 * 64L));
        } else {
            setMaxSizeBytes(AppProperties.getInstance().getLong("feed.cache.maxCapacityBytes", 81920 * 64L));
        }

        setReapCycle(AppProperties.getInstance().getLong("feed.cache.reapCycle", -1));
    }
}
