/*
 * Builds a DatabaseHelper for DatabaseManager from the owning component's databaseName and
 * databaseVersion, read on each getHelper call rather than at construction, so they must be set
 * before the helper is requested.
 */
package com.cyvotia.app319867.component;

import android.content.Context;

import com.cyvotia.app319867.data.DatabaseHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

final class DatabaseHelperFactory implements
        OpenHelperManager.SqliteOpenHelperFactory {

    private DatabaseComponent component;

    DatabaseHelperFactory(DatabaseComponent component) {
        this.component = component;
    }

    @Override
    public final OrmLiteSqliteOpenHelper getHelper(Context context) {
        return new DatabaseHelper(context, component.databaseName,
                component.databaseVersion);
    }
}
