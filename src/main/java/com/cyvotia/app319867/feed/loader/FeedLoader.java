/*
 * Base for loaders that turn a downloaded stream into a Feed. ResourceLoader gets the downloader,
 * createStatus supplies a FeedHolder, and parse fills that holder.
 */
package com.cyvotia.app319867.feed.loader;

import com.cyvotia.app319867.download.Downloader;
import com.cyvotia.app319867.feed.FeedParser;
import com.cyvotia.app319867.source.ResourceLoader;
import com.cyvotia.app319867.source.StatusHolder;
import com.cyvotia.app319867.source.UrlProvider;

import java.io.InputStream;

public abstract class FeedLoader extends ResourceLoader {
    private FeedParser feedParser;

    public FeedLoader(FeedParser feedParser, Downloader downloader) {
        super(downloader);
        this.feedParser = feedParser;
    }

    @Override
    public final void parse(StatusHolder statusHolder, UrlProvider urlProvider, InputStream inputStream) throws Exception {
        // The cast holds only for holders made by createStatus; any other StatusHolder throws
        // ClassCastException.
        FeedHolder feedHolder = (FeedHolder) statusHolder;
        feedHolder.setFeed(feedParser.parse(urlProvider.getUrl(), inputStream));
        // Set only after parsing returns, so a parser exception propagates with the status
        // unchanged.
        feedHolder.setStatus(16777217);
    }

    @Override
    public final StatusHolder createStatus() {
        return new FeedHolder();
    }

    public final FeedParser getParser() {
        return this.feedParser;
    }
}
