/*
 * Runs FeedManager.fetchFeed in the background and, on the UI thread, passes the resulting feed
 * and the holder's status to listener.onSuccess.
 */
package com.cyvotia.app319867.feed;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app319867.feed.loader.FeedHolder;
import com.cyvotia.app319867.feed.components.Feed;
import com.cyvotia.app319867.callback.ResultCallback;

final class FeedLoadTask extends AsyncTask {
	private FeedManager manager;
	private ResultCallback listener;
	private Context context;

	public FeedLoadTask(FeedManager manager, Context context, ResultCallback listener) {
		super();
		this.manager = manager;
		this.listener = listener;
		this.context = context;
	}
	private FeedHolder result;
	@Override
	protected final Object doInBackground(Object[] params) {
		// The cast holds because requestFeed passes a String[] that becomes the varargs array
		// itself; only its first url is used.
		String[] urls = (String[])params;
		this.result = this.manager.fetchFeed(this.context,urls[0],this.listener);
		// downloadFeed never returns null, so result is ready for onPostExecute.
		return this.result.getFeed();
	}

	@Override
	protected final void onPostExecute(Object feedObject) {
		final Feed feed = (Feed)feedObject;
		if (this.listener != null) {
			this.listener.onSuccess(feed,Integer.valueOf(this.result.getStatus()));
		}
	}

}
