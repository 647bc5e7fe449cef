/*
 * Builds the feed download and parsing stack: a FallbackDownloader over an HttpClient and a
 * URLConnection downloader, a ConfiguredFeedLoader pairing it with a FeedParser, and a FeedLoader
 * repository. onDestroy releases the downloader.
 */
package com.cyvotia.app319867.component;

import android.content.Context;

import com.cyvotia.app319867.config.AppProperties;
import com.cyvotia.app319867.data.FeedLoader;
import com.cyvotia.app319867.download.Downloader;
import com.cyvotia.app319867.download.FallbackDownloader;
import com.cyvotia.app319867.download.HttpClientDownloader;
import com.cyvotia.app319867.download.UrlConnectionDownloader;
import com.cyvotia.app319867.feed.FeedRepository;
import com.cyvotia.app319867.feed.loader.ConfiguredFeedLoader;
import com.cyvotia.app319867.feed.parser.FeedParser;

import java.io.IOException;

public final class FeedComponent extends LifecycleComponent {

    private FeedRepository feedRepository;
    private Downloader downloader;
    private ConfiguredFeedLoader feedLoader;

    public FeedComponent() {
    }

    @Override
    protected final boolean onCreate(Context ctx) {
        HttpClientDownloader httpDownloader = new HttpClientDownloader(ctx);
        UrlConnectionDownloader urlDownloader = new UrlConnectionDownloader(ctx);

        // Both downloaders share the configured size limit
        long maxDataSize = AppProperties.getInstance().getLong("feed.provider.maxDataSizeBytes", 5242880L);
        httpDownloader.setMaxSize(maxDataSize);
        // Reads the limit back from httpDownloader, so the second downloader gets exactly the
        // value the first one holds.
        urlDownloader.setMaxSize(httpDownloader.getMaxSize());

        downloader = new FallbackDownloader(httpDownloader, urlDownloader);
        // init runs before the downloader is handed to the loader, so the loader never receives an
        // uninitialized downloader.
        downloader.init(ctx);

        FeedParser xmlParser = new FeedParser();
        feedLoader = new ConfiguredFeedLoader(xmlParser, downloader);
        // The repository is built from the context alone and does not use this downloader.
        feedRepository = new FeedLoader(ctx);

        return true;
    }

    public final FeedRepository getFeedRepository() {
        return feedRepository;
    }

    public final ConfiguredFeedLoader getFeedLoader() {
        return feedLoader;
    }

    @Override
    protected final void onDestroy(Context ctx) throws IOException {
        if (downloader != null) {
            downloader.destroy(ctx);
        }

        super.onDestroy(ctx);
    }
}
