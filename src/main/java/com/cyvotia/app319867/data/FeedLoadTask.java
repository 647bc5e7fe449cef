/*
 * Loads one feed on a background thread. It reads the stored copy first and downloads through
 * FeedManager only when none is stored and the device is connected. doInBackground produces a
 * status code and sends progress to the listener from the worker thread. onPostExecute then turns
 * that code into onSuccess, or into onFailure when an error was recorded by the catch block or by
 * FeedLoadListener. The error and listener fields are package-visible so FeedLoadListener can read
 * and write them.
 */
package com.cyvotia.app319867.data;

import android.content.Context;
import android.os.AsyncTask;

import com.cyvotia.app319867.callback.ResultCallback;
import com.cyvotia.app319867.feed.FeedManager;
import com.cyvotia.app319867.feed.components.Feed;
import com.cyvotia.app319867.feed.loader.FeedHolder;
import com.cyvotia.app319867.util.ConnectivityUtils;

final class FeedLoadTask extends AsyncTask<String, Void, Integer> {
    Exception error;
    ResultCallback listener;
    private Context context;
    private Feed feed;
    private FeedLoader loader;

    public FeedLoadTask(FeedLoader loader, Context context, ResultCallback listener) {
        this.loader = loader;
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected final Integer doInBackground(String... params) {
        // Starting status, kept when the download returns no holder or when an exception is
        // thrown.
        int result = 268435457;
        try {
            FeedHolder holder = null;
            // params[0] is the feed id; false means the stored feed's entries are queried and
            // attached.
            this.feed = FeedLoader.loadFeed(params[0], false);
            if (this.feed == null) {
                if (ConnectivityUtils.isConnected(this.context)) {
                    FeedLoadListener downloadListener = null;
                    if (this.listener != null) {
                        // Built only when someone listens, because FeedLoadListener forwards
                        // messages to this.listener.
                        downloadListener = new FeedLoadListener(this);
                    }
                    holder = FeedManager.getInstance().fetchFeed(this.context, params[0], downloadListener);
                    if (holder != null) {
                        result = holder.getStatus();
                    }
                } else {
                    result = 268439824;
                }
            } else {
                result = 16777216;
            }
            if (this.listener != null) {
                if (this.feed != null) {
                    this.listener.onProgress(this.feed, 16777216);
                } else if (holder != null) {
                    // A downloaded feed is taken from the holder. If the holder has none and no
                    // failure was recorded, the holder's status is sent instead.
                    this.feed = holder.getFeed();
                    if (this.feed != null) {
                        this.listener.onProgress(this.feed, 16777216);
                    } else if (this.error == null) {
                        this.listener.onProgress(null, holder.getStatus());
                    }
                } else {
                    this.listener.onProgress(null, result);
                }
            }
        } catch (Exception e) {
            this.error = e;
        }
        return result;
    }

    @Override
    protected final void onPostExecute(Integer result) {
        // Masks the status and compares it with 16777216. The stored-feed case gives 16777216 &
        // 285212672 = 16777216 and calls onSuccess. The offline value gives 268439824 & 285212672
        // = 268435456, so it falls through.
        if ((result.intValue() & 285212672) == 16777216) {
            if (this.listener != null) {
                if (this.feed != null) {
                    this.listener.onSuccess(this.feed, 16777216);
                } else {
                    this.listener.onSuccess(null, 268435457);
                }
            }
        } else if (this.error != null && this.listener != null) {
            this.listener.onFailure(this.error, result);
        }
    }
}
