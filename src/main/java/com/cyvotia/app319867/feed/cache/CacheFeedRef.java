/*
 * Backs one cached feed with a file on disk. checkCache parses that file through the owning
 * FeedCache's loader parser and turns the result and the file's age into a status code, while
 * loadFromProvider asks the same loader for a fresh FeedHolder. Both paths store the parsed Feed
 * in the feed field, which isLoaded reads and onRemove clears. setCache must run before either
 * method, because both dereference cache.
 */
package com.cyvotia.app319867.feed.cache;

import android.content.Context;

import com.cyvotia.app319867.SystemManager;
import com.cyvotia.app319867.callback.ResultCallback;
import com.cyvotia.app319867.cache.remote.RemoteCachePersistable;
import com.cyvotia.app319867.error.ErrorReporter;
import com.cyvotia.app319867.feed.components.Feed;
import com.cyvotia.app319867.feed.loader.FeedHolder;
import com.cyvotia.app319867.component.LoggerComponent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.DOMException;
import org.xml.sax.SAXException;

public class CacheFeedRef extends RemoteCachePersistable {

    /**
     * Set by checkCache or loadFromProvider. checkCache assigns it before the entries check, so an
     * empty parsed feed still makes isLoaded true even though the status says not found.
     */
    private Feed feed;
    private FeedCache cache;

    public Feed getFeed() {
        return feed;
    }

    @Override
	public boolean isLoaded() {
        return feed != null;
    }

    @Override
    public boolean onRemove(Context context, boolean refresh) {
        // Clearing the feed first makes isLoaded false before the parent removal runs.
        feed = null;
        return super.onRemove(context, refresh);
    }

    @Override
    public boolean trySave(Context context) {
        return true;
    }

    @Override
    protected int checkCache(Context context) {
        // Not found
        int status = 268435457;

        // The path comes from the inherited getFile; when no file exists, the initial not-found
        // status is returned unchanged.
        File cacheFile = getFile(context);

        LoggerComponent.getLogger().info("Loading feed from [" + cacheFile.getAbsolutePath() + "]");

        if(cacheFile.exists()) {
            InputStream in = null;

            try {
                in = new FileInputStream(cacheFile);
                // The inherited url is passed to the parser alongside the stream; a parser
                // exception skips the entries check and falls through to the catch blocks below.
                feed = cache.getLoader().getParser().parse(url, in);
                if(feed == null || feed.getEntries() == null || feed.getEntries().size() <= 0) {
                    status = 268435457;
                } else {
                    // A missing or non-positive feed.max.life turns expiry off, so any parsed feed
                    // with entries counts as found.
                    long maxCacheAge = SystemManager.getInstance().getSettings().getSettings().getLong("feed.max.life", -1);
                    // For example, with a limit of 3600000 ms and a file last modified 5400000 ms
                    // ago, the age exceeds the limit and the expired status is returned even
                    // though the feed was parsed.
                    if(maxCacheAge > 0 && (System.currentTimeMillis() - cacheFile.lastModified()) > maxCacheAge) {
                        // Expired
                        status = 256;
                    } else {
                        // Found in cache
                        status = 16777233;
                    }
                }
            } catch (FileNotFoundException fnf) {
                ErrorReporter.report(fnf);
                status = 268435457;
            } catch(SAXException se) {
                ErrorReporter.report(se);
                status = 268435729;
            } catch(DOMException de) {
                ErrorReporter.report(de);
                status = 268435729;
            } catch(ParserConfigurationException pce) {
                ErrorReporter.report(pce);
                status = 268439569;
            } catch(IOException ioe) {
                ErrorReporter.report(ioe);
                status = 268435473;
            } catch(Exception e) {
                ErrorReporter.report(e);
                status = 268435712;
            } finally {
                // Closing in finally releases the file on every path, including the exception
                // paths; a failed close is only reported and leaves the status as it was.
                if(in != null) {
                    try {
                        in.close();
                    } catch(IOException ie) {
                        ErrorReporter.report(ie);
                    }
                }
            }
        } else {
            LoggerComponent.getLogger().info("File [" + cacheFile.getAbsolutePath() + "] does not exist");
        }

        return status;
    }

    @Override
    protected int loadFromProvider(Context context, ResultCallback asyncListener) {
        int status;
        FeedHolder holder;

        // Without a loader, a separate status is returned and feed is left untouched.
        if(cache.getLoader() != null) {
            // The cast assumes the loader returns a FeedHolder when given a CacheFeedRef.
            holder = (FeedHolder) cache.getLoader().load(this, asyncListener);

            status = holder.getStatus();

            // When the holder carries no feed, its own status passes through; otherwise the status
            // is replaced by one based only on whether the feed has entries.
            if(holder.getFeed() != null) {
                feed = holder.getFeed();

                if(feed != null && feed.getEntries() != null && feed.getEntries().size() > 0) {
                    status = 16777217;
                } else {
                    status = 268435729;
                }
            }
        } else {
            status = 268435713;
        }

        return status;
    }

    /**
     * FeedCache.load calls this before the parent load, which gives checkCache and
     * loadFromProvider a non-null cache.
     */
    protected void setCache(FeedCache cache) {
        this.cache = cache;
    }
}
