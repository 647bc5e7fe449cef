/*
 * Sets up the image pipeline: a size-limited FallbackDownloader feeds a BitmapDecoder, which an
 * ImageCache uses to load images. The cache is started, then refilled from the image.cache
 * directory store. onDestroy saves it back, stops it and releases the downloader. Pause and resume
 * are passed on to the cache.
 */
package com.cyvotia.app319867.component;

import android.content.Context;

import com.cyvotia.app319867.cache.store.CacheDirStore;
import com.cyvotia.app319867.config.AppProperties;
import com.cyvotia.app319867.download.Downloader;
import com.cyvotia.app319867.download.FallbackDownloader;
import com.cyvotia.app319867.download.HttpClientDownloader;
import com.cyvotia.app319867.download.UrlConnectionDownloader;
import com.cyvotia.app319867.image.cache.ImageCache;
import com.cyvotia.app319867.image.cache.ImageCacheFactory;
import com.cyvotia.app319867.image.decoder.BitmapDecoder;

import java.io.IOException;

public final class ImageCacheComponent extends LifecycleComponent {

    private BitmapDecoder decoder;
    private CacheDirStore cacheStore;
    private Downloader downloader;
    private ImageCache imageCache;

    public ImageCacheComponent() {
    }

    @Override
    protected final boolean onCreate(Context ctx) throws IOException,
            ClassNotFoundException, IllegalAccessException,
            InstantiationException {
        HttpClientDownloader httpDownloader = new HttpClientDownloader(ctx);
        UrlConnectionDownloader urlDownloader = new UrlConnectionDownloader(ctx);

        // Both downloaders share the configured size limit
        long maxDataSize = AppProperties.getInstance().getLong("image.provider.maxDataSizeBytes", 5242880L);
        httpDownloader.setMaxSize(maxDataSize);
        urlDownloader.setMaxSize(httpDownloader.getMaxSize());

        downloader = new FallbackDownloader(httpDownloader, urlDownloader);
        downloader.init(ctx);

        decoder = new BitmapDecoder(downloader);
        imageCache = new ImageCache(ctx);
        // The decoder, factory and attempt limit are all set before start(ctx), so they are in
        // place once the cache runs.
        imageCache.setDecoder(decoder);
        imageCache.setFactory(new ImageCacheFactory(imageCache));
        // Defaults to 5 when image.cache.maxAttempts is not configured.
        imageCache.setMaxAttempts(AppProperties.getInstance().getInt("image.cache.maxAttempts", 5));
        imageCache.start(ctx);
        cacheStore = new CacheDirStore("image.cache");
        // Loading runs after start, into the live cache.
        cacheStore.load(ctx, imageCache);
        return true;
    }

    /**
     * cacheStore is always set here, because saveState calls onDestroy only after an onCreate that
     * returned true, and onCreate returns only at its end. The cache is saved before it is stopped.
     */
    @Override
    protected final void onDestroy(Context ctx) throws IOException {
        cacheStore.save(ctx, imageCache);
        imageCache.stop();
        downloader.destroy(ctx);
    }

    @Override
    public final void onPause(Context ctx) {
        // SystemManager pauses every ready component whether or not its creation succeeded, so
        // imageCache may still be null.
        if (imageCache != null) {
            imageCache.pause();
        }
        super.onPause(ctx);
    }

    @Override
    public final void onResume(Context ctx) {
        // Same null guard as onPause.
        if (imageCache != null) {
            imageCache.resume();
        }
        super.onResume(ctx);
    }

    public final ImageCache getImageCache() {
        return imageCache;
    }

}
