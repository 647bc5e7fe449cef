/*
 * Status holder that also carries the Feed a FeedLoader parsed; the feed stays null until setFeed
 * runs.
 */
package com.cyvotia.app319867.feed.loader;

import com.cyvotia.app319867.feed.components.Feed;
import com.cyvotia.app319867.source.BaseStatusHolder;

public final class FeedHolder extends BaseStatusHolder {
    private Feed feed;

    public final Feed getFeed() {
        return this.feed;
    }

    public final void setFeed(Feed feed) {
        this.feed = feed;
    }
}
