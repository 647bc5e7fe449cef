/*
 * Holds one process-wide ORMLite open helper, created lazily from a pluggable factory.
 * releaseHelper closes and drops it, so the next getHelper builds a new one. A factory passed to
 * setFactory is used only when the next helper is created. With none set, ORMLite's
 * ClassNameProvidedOpenHelperFactory is installed on first use.
 */
package com.cyvotia.app319867.data;

import android.content.Context;

import com.j256.ormlite.android.apptools.ClassNameProvidedOpenHelperFactory;
import com.j256.ormlite.android.apptools.OpenHelperManager.SqliteOpenHelperFactory;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

public final class DatabaseManager {
    private static final DatabaseManager INSTANCE = new DatabaseManager();
    private SqliteOpenHelperFactory factory;
    /**
     * volatile so the unlocked first check in getHelper sees a fully built helper published by
     * another thread.
     */
    private volatile OrmLiteSqliteOpenHelper helper;

    private DatabaseManager() {
        this.helper = null;
    }

    public static final DatabaseManager getInstance() {
        return INSTANCE;
    }

    public final void setFactory(SqliteOpenHelperFactory sqliteOpenHelperFactory) {
        this.factory = sqliteOpenHelperFactory;
    }

    public final OrmLiteSqliteOpenHelper getHelper(Context context) {
        // Double-checked locking: the outer check skips the lock once a helper exists. The inner
        // check stops two threads that both saw null from building two helpers.
        if (this.helper == null) {
            synchronized (this) {
                if (this.helper == null) {
                    if (this.factory == null) {
                        this.factory = new ClassNameProvidedOpenHelperFactory();
                    }
                    this.helper = this.factory.getHelper(context);
                }
            }
        }
        return this.helper;
    }

    public final void releaseHelper() {
        synchronized (this) {
            if (this.helper != null) {
                try {
                    this.helper.close();
                } catch (NullPointerException e) {
                }
                // Cleared after closing so getHelper builds a new helper instead of returning the
                // closed one.
                this.helper = null;
            }
        }
    }
}
