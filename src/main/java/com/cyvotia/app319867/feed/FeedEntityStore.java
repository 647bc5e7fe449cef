/*
 * Supplies the ListSynchronizer hooks for the Entity rows of one Feed. Two queries give the URLs
 * already linked to the feed and the URLs from a given collection that already exist as Entity
 * rows. Two transactional calls insert and update a collection. The constructor stores the feed
 * and builds the DAOs and a TransactionManager from the shared helper. Each method reports
 * SQLException to ErrorReporter instead of throwing it.
 */
package com.cyvotia.app319867.feed;

import android.content.Context;

import com.cyvotia.app319867.feed.components.Entity;
import com.cyvotia.app319867.feed.components.Feed;
import com.cyvotia.app319867.feed.components.FeedEntity;
import com.cyvotia.app319867.error.ErrorReporter;
import com.cyvotia.app319867.data.DatabaseManager;
import com.cyvotia.app319867.data.ListSynchronizer;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

public final class FeedEntityStore extends ListSynchronizer {
    /**
     * Passed to queryRaw in getRemoteIds, because there the values are written into the SQL text
     * rather than bound as arguments.
     */
    private static final String[] EMPTY_ARGS = new String[0];

    Dao entityDao;
    Dao feedEntityDao;

    Feed feed;

    private OrmLiteSqliteOpenHelper dbHelper;
    private TransactionManager transactionManager;

    public FeedEntityStore(Context context, Feed feed) throws SQLException {
        this.dbHelper = DatabaseManager.getInstance().getHelper(context);
        this.entityDao = this.dbHelper.getDao(Entity.class);
        this.feedEntityDao = this.dbHelper.getDao(FeedEntity.class);
        this.feed = feed;
        this.transactionManager = new TransactionManager(this.dbHelper.getConnectionSource());
    }

    /**
     * Returns the URLs linked to this feed through FeedEntity, as a TreeSet that holds each URL
     * once in sorted order. If queryRaw fails, null is returned; if reading the rows fails, the
     * set built so far is returned.
     */
    @Override
    public final Collection getLocalItems() {
        GenericRawResults results = null;
        TreeSet urls = null;
        try {
            results = this.entityDao.queryRaw("SELECT E.url FROM Entity E INNER JOIN FeedEntity FE ON FE.entity_id = E.url INNER JOIN Feed F ON F.id = FE.feed_id WHERE F.id=?",
                    String.valueOf(this.feed.getId()));
            urls = new TreeSet();
            for (String[] row : (List<String[]>) results.getResults()) {
                urls.add(row[0]);
            }
        }
        catch (SQLException e) {
            ErrorReporter.report(e);
        } finally {
            if (results != null) {
                try {
                    results.close();
                } catch (SQLException e) {
                    ErrorReporter.report(e);
                }
            }
        }
        return urls;
    }

    /**
     * Returns which entities in the collection already have an Entity row, matched by URL. A null
     * or empty collection returns null without querying, and every element must be an Entity or
     * the loop throws ClassCastException.
     */
    @Override
    public final Collection getRemoteIds(Collection collection) {
        GenericRawResults results = null;
        TreeSet urls = null;
        if ((collection != null) && (collection.size() > 0)) {
            try {
                StringBuilder builder = new StringBuilder();
                builder.append("SELECT E.url FROM Entity E WHERE E.url IN (");
                int i = 0;
                for (Entity entity : (Collection<Entity>) collection) {
                    if (i > 0) builder.append(",");
                    builder.append("'");
                    // quotes are doubled so a URL cannot end the SQL string literal
                    builder.append(String.valueOf(entity.getUrl()).replace("'", "''"));
                    builder.append("'");
                    i++;
                }
                builder.append(")");
                results = this.entityDao.queryRaw(builder.toString(), EMPTY_ARGS);
                urls = new TreeSet();
                for (String[] row : (List<String[]>) results.getResults()) {
                    urls.add(row[0]);
                }
            } catch (SQLException e) {
                ErrorReporter.report(e);
            } finally {
                if (results != null) {
                    try {
                        results.close();
                    } catch (SQLException e) {
                        ErrorReporter.report(e);
                    }
                }
            }
        }
        return urls;
    }

    /**
     * Runs EntryInserter in one transaction and returns the Integer it yields. A null collection
     * returns 0, and so does a failed transaction, which ORMLite rolls back.
     */
    @Override
    public final int insertItems(Collection collection) {
        int i = 0;
        if (collection != null) {
            try {
                i = ((Integer) this.transactionManager.callInTransaction(new EntryInserter(this, collection))).intValue();
            } catch (SQLException e) {
                ErrorReporter.report(e);
            }
        }
        return i;
    }

    /**
     * Same pattern with EntryStatusUpdater: null input or a rolled-back transaction gives 0.
     */
    @Override
    public final int updateItems(Collection collection) {
        int i = 0;
        if (collection != null) {
            try {
                i = ((Integer) this.transactionManager.callInTransaction(new EntryStatusUpdater(this, collection))).intValue();
            } catch (SQLException e) {
                ErrorReporter.report(e);
            }
        }
        return i;
    }
}
