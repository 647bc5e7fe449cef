package com.cyvotia.app319867.cache.load;

import android.content.Context;

import com.cyvotia.app319867.cache.CacheItem;
import com.cyvotia.app319867.callback.ResultCallback;

/**
 * Interface for a cache item that can be loaded from its provider when needed, and that keeps
 * the result and the number of attempts of its loads.
 */
public interface LoadableItem extends CacheItem {
    /**
     * Method that is called when this item needs to be refreshed from its upstream provider.
     *
     * @param context         the current context, given to the cache
     * @param listener        listener that will be notified as refreshing takes place
     *
     * @return code describing the result of the refresh
     */
    public int refresh(final Context context, final ResultCallback listener);

    /**
     * Returns true if the item has the data it needs.
     *
     * @return true if the data for this item has been loaded, false otherwise
     */
    public boolean isLoaded();

    /**
     * Accept the result of a refresh.
     *
     * @param result        a result code
     */
    public void setResult(final int result);

    /**
     * Get the result of the last time this item was refreshed.
     *
     * @return code with information relating to the item's load state
     */
    public int getResult();

    /**
     * Get the number of times this item has attempted to load itself from its provider.
     *
     * @return number of times this item has tried to go to its provider
     */
    public int getAttempts();

    /**
     * Increments the number of attempts that this item has tried to load itself.
     *
     */
    public void incrementAttempts();
}
