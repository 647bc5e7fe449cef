/*
 * A concrete FeedLoader that passes the given parser and downloader straight to FeedLoader and
 * adds nothing else.
 */
package com.cyvotia.app319867.feed.loader;

import com.cyvotia.app319867.download.Downloader;
import com.cyvotia.app319867.feed.FeedParser;

public final class ConfiguredFeedLoader extends FeedLoader {
    public ConfiguredFeedLoader(FeedParser feedParser, Downloader downloader) {
        super(feedParser, downloader);
    }
}
