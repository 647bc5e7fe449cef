/*
 * Cache of image entries keyed by URL, sized and timed from AppProperties with built-in defaults.
 * start applies the TTL, the byte limit and the reap cycle. It picks the byte-limit key by whether
 * external storage is mounted, and both keys default to 5242880. Each ImageCacheRef fetches its
 * image through the decoder set here, so the decoder must be set before entries load from the
 * network.
 */
package com.cyvotia.app319867.image.cache;

import android.content.Context;

import com.cyvotia.app319867.cache.CacheItem;
import com.cyvotia.app319867.cache.load.LoadingCache;
import com.cyvotia.app319867.config.AppProperties;
import com.cyvotia.app319867.image.decoder.BitmapDecoder;
import com.cyvotia.app319867.util.StorageUtils;

public final class ImageCache extends LoadingCache {
    private BitmapDecoder decoder;

    public ImageCache(Context context) {
        // Entry-count defaults are 1 initial and 200 maximum.
        super(context, AppProperties.getInstance().getInt("image.cache.initialCapacity", 1), AppProperties.getInstance().getInt("image.cache.maxCapacity", 200));
    }

    @Override
    public final void start(Context context) {
        super.start(context);
        setDefaultTtl(AppProperties.getInstance().getLong("image.cache.defaultTTL", 600000L));
        if (StorageUtils.isExternalStorageMounted()) {
            setMaxSizeBytes(AppProperties.getInstance().getLong("image.cache.maxSDCapacityBytes", 5242880L));
        } else {
            setMaxSizeBytes(AppProperties.getInstance().getLong("image.cache.maxCapacityBytes", 5242880L));
        }
        setReapCycle(AppProperties.getInstance().getLong("image.cache.reapCycle", 60000L));
    }

    public final BitmapDecoder getDecoder() {
        return this.decoder;
    }

    public final void setDecoder(BitmapDecoder decoder) {
        this.decoder = decoder;
    }

    @Override
    public final boolean load(Comparable key, CacheItem value) {
        String url = (String) key;
        ImageCacheRef entry = (ImageCacheRef) value;
        // Binds the entry to this cache before loading so the entry can reach getDecoder.
        entry.setCache(this);
        return super.load(url, entry);
    }
}
