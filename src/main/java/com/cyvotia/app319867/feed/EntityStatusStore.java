/*
 * Trims the Entity rows whose status column is 1 down to a given count. The constructor takes the
 * shared ORMLite helper from DatabaseManager, fetches the Entity and FeedEntity DAOs and wraps the
 * helper's connection source in a TransactionManager. purgeEntities then reads the matching URLs
 * through a raw SQLite query, steps past the rows it keeps and hands the rest to FeedEntryPurger
 * inside one transaction.
 */
package com.cyvotia.app319867.feed;

import android.content.Context;
import android.database.Cursor;

import com.cyvotia.app319867.feed.components.Entity;
import com.cyvotia.app319867.feed.components.FeedEntity;
import com.cyvotia.app319867.data.DatabaseManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.misc.TransactionManager;

import java.sql.SQLException;
import java.util.HashSet;

public final class EntityStatusStore {
    Dao entityDao;
    Dao feedEntityDao;
    private OrmLiteSqliteOpenHelper dbHelper;
    private TransactionManager transactionManager;

    public EntityStatusStore(Context c) throws SQLException {
        this.dbHelper = DatabaseManager.getInstance().getHelper(c);
        this.entityDao = this.dbHelper.getDao(Entity.class);
        this.feedEntityDao = this.dbHelper.getDao(FeedEntity.class);
        this.transactionManager = new TransactionManager(this.dbHelper.getConnectionSource());
    }

    /**
     * Nothing is removed when fewer than keepCount rows match. With 10 matching rows and
     * keepCount 4, the cursor lands on index 3, so rows 4 to 9 are purged and four are kept.
     */
    public final int purgeEntities(int keepCount) throws SQLException {
        Cursor cursor = null;
        HashSet entityIds = null;

        int removed;
        try {
            cursor = this.dbHelper.getReadableDatabase().rawQuery(
                    "SELECT E.url FROM Entity E where E.status=?",
                    new String[]{String.valueOf(1)});
            // A count equal to keepCount passes this check but finds no row after the kept ones,
            // so 0 is returned. A keepCount of 0 or below skips the loop, so every matching URL is
            // collected.
            if (cursor.getCount() >= keepCount) {
                // move the cursor forward keepCount times, onto the last row kept
                int i = 0;
                while (i < keepCount && cursor.moveToNext()) {
                    i++;
                }
                if (cursor.moveToNext()) {
                    entityIds = new HashSet();
                    do {
                        entityIds.add(cursor.getString(0));
                    } while (cursor.moveToNext());
                }
            }
            cursor.close();
            if (entityIds != null && entityIds.size() > 0) {
                // callInTransaction rolls back if FeedEntryPurger throws, and the SQLException
                // reaches the caller because this method declares it rather than catching it.
                removed = ((Integer) this.transactionManager.callInTransaction(new FeedEntryPurger(this, entityIds))).intValue();
            } else {
                removed = 0;
            }
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return removed;
    }
}
