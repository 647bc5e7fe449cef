/*
 * Builds and migrates the app's SQLite schema through ORMLite by running XML scripts from the
 * assets folder. A new database first runs db_create.xml, then takes the update path as if moving
 * from version 0 to 1. So db_update.xml runs on every install as well as on every version
 * increase. Script failures are reported to ErrorReporter and do not stop the database from
 * opening.
 */
package com.cyvotia.app319867.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.cyvotia.app319867.component.LoggerComponent;
import com.cyvotia.app319867.script.SqliteScriptRunner;
import com.cyvotia.app319867.error.ErrorReporter;
import com.cyvotia.app319867.error.FatalAppException;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;

public final class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    /**
     * Kept so the script runner can reach the assets; databaseName is used only in the log line.
     */
    private Context context;
    private String databaseName;

    public DatabaseHelper(Context context, String databaseName, int databaseVersion) {
        super(context, databaseName, null, databaseVersion);
        this.context = context;
        this.databaseName = databaseName;
    }

    @Override
    public final void onCreate(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource) {
        LoggerComponent.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper creating DB " + this.databaseName);
        SqliteScriptRunner runner = new SqliteScriptRunner(sqLiteDatabase, "db_create.xml");
        try {
            runner.runFromAssets(this.context);
        } catch (FatalAppException e) {
            ErrorReporter.report(e);
        }
        // Runs the update script right after creation so new installs end with the same schema as
        // upgraded ones. This step runs even when the create script failed.
        onUpgrade(sqLiteDatabase, connectionSource, 0, 1);
    }

    @Override
    public final void onUpgrade(SQLiteDatabase sqLiteDatabase, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        LoggerComponent.getLogger().info("CyvoTiaOrmLiteSqliteOpenHelper onUpgrade");
        // Any increase, whether by one version or several, runs the same db_update.xml once. An
        // equal or lower newVersion does nothing.
        if (newVersion > oldVersion) {
            SqliteScriptRunner runner = new SqliteScriptRunner(sqLiteDatabase, "db_update.xml");
            try {
                runner.runFromAssets(this.context);
            } catch (FatalAppException e) {
                ErrorReporter.report(e);
            }
        }
    }
}
