/*
 * Implements FeedRepository over FeedManager's stored data, and loads in the background through
 * FeedLoadTask. findFeed and loadFeed wrap the static loadFeed, report any exception and return
 * null in that case. With the flags they pass, findFeed attaches the feed's entries and loadFeed
 * returns the feed alone. At most one request task is held, because requestFeed cancels the
 * previous one first.
 */
package com.cyvotia.app319867.data;

import android.content.Context;

import com.cyvotia.app319867.callback.ResultCallback;
import com.cyvotia.app319867.error.ErrorReporter;
import com.cyvotia.app319867.feed.FeedManager;
import com.cyvotia.app319867.feed.FeedRepository;
import com.cyvotia.app319867.feed.components.Entity;
import com.cyvotia.app319867.feed.components.Feed;

import java.sql.SQLException;

public final class FeedLoader implements FeedRepository {
    private Context context;
    private FeedLoadTask loadTask;

    public FeedLoader(Context context) {
        this.context = context;
    }

    @Override
    public final Feed findFeed(String id) {
        Feed result = null;
        try {
            result = loadFeed(id, false);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return result;
    }

    @Override
    public final Feed loadFeed(String id) {
        Feed result = null;
        try {
            result = loadFeed(id, true);
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        return result;
    }

    @Override
    public final Entity findEntity(String feedId, String entityId) {
        Entity entity = null;
        try {
            entity = FeedManager.findEntity(entityId);
        } catch (SQLException dbe) {
            ErrorReporter.report(dbe);
        }
        return entity;
    }

    @Override
    public final void requestFeed(String feedId, ResultCallback listener) {
        // Cancels the pending task so only the latest request's task is kept. An AsyncTask
        // instance can run only once, so each request creates a new one.
        if (this.loadTask != null) {
            clear();
        }
        this.loadTask = new FeedLoadTask(this, this.context, listener);
        this.loadTask.execute(new String[]{feedId});
    }

    /**
     * Entries are queried and set only when a feed was found and cacheOnly is false. A missing
     * feed gives null either way.
     */
    static Feed loadFeed(String feedId, boolean cacheOnly) throws SQLException {
        Feed result = FeedManager.findFeed(feedId);
        if (!(result == null || cacheOnly)) {
            result.setEntries(FeedManager.queryEntries(result));
        }
        return result;
    }

    @Override
    public final void clear() {
        if (this.loadTask != null) {
            // true lets the running worker thread be interrupted. A cancelled AsyncTask skips
            // onPostExecute, so its listener gets neither success nor failure.
            this.loadTask.cancel(true);
            this.loadTask = null;
        }
    }
}
