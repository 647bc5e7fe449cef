/*
 * A FeedLoader built with no parser and no downloader.
 */
package com.cyvotia.app319867.feed.loader;

public final class DefaultFeedLoader extends FeedLoader {
    protected DefaultFeedLoader() {
        super(null, null);
    }
}
