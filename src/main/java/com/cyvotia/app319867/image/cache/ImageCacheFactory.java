/*
 * Creates an empty ImageCacheRef for a URL key when the cache needs one; it does no downloading
 * itself. The ref takes its thumbnail size from AppProperties, 100 by 100 unless configured. It is
 * bound to the given cache so it can later use that cache's decoder.
 */
package com.cyvotia.app319867.image.cache;

import com.cyvotia.app319867.cache.CacheItem;
import com.cyvotia.app319867.cache.CacheLoader;
import com.cyvotia.app319867.config.AppProperties;

public final class ImageCacheFactory implements CacheLoader {
    private ImageCache cache;

    public ImageCacheFactory(ImageCache cache) {
        this.cache = cache;
    }

    @Override
    public final CacheItem load(Comparable keyObj) {
        String key = (String) keyObj;
        ImageCacheRef ref = new ImageCacheRef();
        ref.setUrl(key);
        ref.setThumbnailWidth(AppProperties.getInstance().getInt("image.thumbnail.width", 100));
        ref.setThumbnailHeight(AppProperties.getInstance().getInt("image.thumbnail.height", 100));
        ref.setCache(this.cache);
        return ref;
    }
}
