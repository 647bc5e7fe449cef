package com.cyvotia.app319867.cache.load;

import android.content.Context;

import com.cyvotia.app319867.callback.ResultCallback;

/**
 * Represents a request to load an item.  Items are queued by external classes to
 * trigger a load in the caching thread.
 */
public final class LoadRequest {
    // listener that will receive notification when a particular item is loaded
    private ResultCallback listener;

    // the item in the cache that needs to be loaded
    private LoadableItem item;

    // the current context, from the cache or activity
    private Context context;

    /**
     * Construct a new LoadRequest.
     *
     * @param item              the item within the cache that needs to change state
     * @param listener          a listener that will receive loading results
     * @param context           the current application context
     */
    public LoadRequest(LoadableItem item, ResultCallback listener, Context context) {
        this();
        this.listener = listener;
        // item must be non-null, because LoadTask calls refresh on it without a check.
        this.item = item;
        this.context = context;
    }

    /**
     * Construct a new LoadRequest.
     */
    public LoadRequest() {
    }

    /**
     * Get the listener that will be notified when this request is finished.
     *
     * @return the listener set on this request
     */
    public final ResultCallback getListener() {
        // May be null. LoadTask checks for null before every callback.
        return listener;
    }

    /**
     * Retrieves the item that will be modified by this request.
     *
     * @return the item associated with this request
     */
    public final LoadableItem getItem() {
        return item;
    }

    /**
     * Retrieves the current context that was passed to this cache.
     *
     * @return the context that was last active
     */
    public final Context getContext() {
        // Handed to LoadableItem.refresh on the background thread.
        return context;
    }
}
