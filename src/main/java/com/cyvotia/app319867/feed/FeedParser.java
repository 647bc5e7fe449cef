package com.cyvotia.app319867.feed;

import com.cyvotia.app319867.feed.components.Feed;

import java.io.InputStream;

/**
 * Implementations build a Feed from the response body fetched from the given url.
 */
public abstract class FeedParser {
	public abstract Feed parse(String url, InputStream body);
}
