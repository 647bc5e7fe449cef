package com.cyvotia.app319867.cache.remote;

import android.content.Context;

import com.cyvotia.app319867.SystemManager;
import com.cyvotia.app319867.cache.load.LoadableItem;
import com.cyvotia.app319867.cache.store.AndroidCachePersistable;
import com.cyvotia.app319867.component.ConnectionState;
import com.cyvotia.app319867.component.LoggerComponent;
import com.cyvotia.app319867.callback.ResultCallback;
import com.cyvotia.app319867.source.UrlProvider;
import com.cyvotia.app319867.util.Md5Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * A persistable cache item identified by a URL, loaded from a remote provider when its
 * cached copy has no data or has expired.
 */
public abstract class RemoteCachePersistable extends AndroidCachePersistable implements LoadableItem, UrlProvider {
    /** url that uniquely identifies this item */
    protected String url;

    /** remember the last time we loaded the result */
    private int result = 17895697;
    /**
     * Not part of getState, so every new instance starts at 0, including instances rebuilt from
     * storage.
     */
    private int attempts = 0;
    /**
     * Stays -1 until a provider load returns a result in the 0x01000000 class.
     */
    private long lastLoadTime = -1;

    @Override
    public final Comparable getKey() {
        // The URL is the cache key, so two items with the same URL share one entry.
        return url;
    }

    @Override
    public final String getUrl() {
        return url;
    }

    /**
     * Set the URL for this persistable so that it references the entire key.
     *
     * @param url             the url that this item represents
     */
    public final void setUrl(String url) {
        this.url = url;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final int getResult() {
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setResult(int result) {
        this.result = result;
    }

    @Override
    public final String getFileName() {
        // The same URL always maps to the same file name.
        return Md5Utils.md5(url);
    }

    @Override
    public final void setState(Map mapState) {
        // Keys must match those written by getState. A missing or non-numeric result or time
        // throws NumberFormatException.
        result = Integer.parseInt((String) mapState.get("result"));
        lastLoadTime = Long.parseLong((String) mapState.get("lastTimeLoadedFromProvider"));
        url = (String) mapState.get("url");
    }

    @Override
    public final Map getState() {
        Map map = new HashMap();
        // Values are stored as strings because both stores cast every state value to String.
        map.put("result", String.valueOf(result));
        map.put("url", url);
        map.put("lastTimeLoadedFromProvider", String.valueOf(lastLoadTime));
        return map;
    }

    /**
     * Workflow for the refresh of remote data.
     *
     * a. call checkCache()
     * b. if the cache has no data (0x10000000 class), load from the provider when connected
     * c. if the cache has expired (256), load from the provider when connected and keep the
     *    new result only if it completed
     *
     * @param context         the current Context that can be used to cache this item
     * @param listener        a listener to notify on refresh
     * @return the result code of the refresh
     */
    @Override
    public final int refresh(final Context context, final ResultCallback listener) {
        int result = checkCache(context);

        // The 0x10000000 class, for example 0x10000001 & 0x11000000 = 0x10000000.
        if ((result & 0x11000000) == 268435456) {
            result = fetchWhenConnected(context, listener);

            // if we have a positive result, mark the time that this item was last loaded from a provider
            if ((result & 0x11000000) == 16777216) {
                // The load time is recorded only for results in the 0x01000000 class.
                lastLoadTime = System.currentTimeMillis();
            }

        } else if (result == 256) {
            // Expired: the old cached result is returned unless the fresh load lands in the
            // 0x01000000 class.
            LoggerComponent.getLogger().warn(url + " has expired, force load from provider...");

            int latest = fetchWhenConnected(context, listener);

            if ((latest & 0x11000000) == 16777216) {
                lastLoadTime = System.currentTimeMillis();
                result = latest;
            }
        }

        // Any other checkCache code is returned as it is, with no provider call.
        return result;
    }

    /**
     * Tell the item to do its refresh from its upstream provider, detecting whether the device is connected first.
     *
     * @param context         a current application context
     * @param listener        a result callback that will get called back
     *
     * @return the provider's result code, or 268439824 if not connected
     */
    private int fetchWhenConnected(Context context, ResultCallback listener) {
        // The connection is checked before every fetch, and no provider call is made while
        // disconnected.
        if (SystemManager.getInstance().getConnectivity().getState().equals(ConnectionState.CONNECTED)) {
            return loadFromProvider(context, listener);
        } else {
            // 268439824 is 0x10001110, in the 0x10000000 class under the 0x11000000 mask.
            return 268439824;
        }
    }

    /**
     * Replaces FilePersistable#load without reading from storage.
     *
     * @param context       the current application context
     *
     * @return true
     */
    @Override
    public final boolean load(Context context) {
        // Returns true without reading the file, so tryLoad on this item always returns true.
        return true;
    }

    /**
     * Get the number of attempts the item has attempted to load itself.
     *
     * @return number of times this item has tried to go to its provider
     */
    @Override
    public final int getAttempts() {
        return attempts;
    }

    /**
     * Increments the number of attempts that this item has tried to load itself.
     */
    @Override
    public final void incrementAttempts() {
        // Not synchronized. It is called from LoadingCache.load on the caller's thread.
        attempts++;
    }

    /**
     * Should check the state of the cached copy of this item.
     *
     * @return                a result code; the 0x10000000 class means no data, 256 means expired
     */
    protected abstract int checkCache(final Context context);

    /**
     * Should load this persistable from its provider and set any parameters necessary.
     *
     * @param context
     * @param listener        a callback to be called when this is cached
     *
     * @return a result code
     */
    protected abstract int loadFromProvider(final Context context, final ResultCallback listener);
}
