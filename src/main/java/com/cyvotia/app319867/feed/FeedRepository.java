/*
 * Feed lookup and loading interface; FeedManager calls clear before replacing a running load, and
 * requestFeed with its FeedMessageListener.
 */
package com.cyvotia.app319867.feed;

import com.cyvotia.app319867.feed.components.Entity;
import com.cyvotia.app319867.feed.components.Feed;
import com.cyvotia.app319867.callback.ResultCallback;

public interface FeedRepository {
	public void clear();
	public void requestFeed(String url, ResultCallback listener);
	public Feed loadFeed(String url);
	public Entity findEntity(String feedUrl, String id);
	public Feed findFeed(String url);
}
