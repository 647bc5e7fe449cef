/*
 * Opens the app's ORMLite helper through DatabaseManager, using a factory that reads this
 * component's name and version. For a file-backed database it also starts a background trim task.
 * onDestroy cancels that task, releases the helper and clears the DAO cache.
 */
package com.cyvotia.app319867.component;

import android.content.Context;

import com.cyvotia.app319867.SystemManager;
import com.cyvotia.app319867.data.DatabaseManager;
import com.cyvotia.app319867.error.ErrorReporter;
import com.cyvotia.app319867.feed.EntryTrimTask;
import com.cyvotia.app319867.util.Base64Codec;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.DaoManager;

import java.io.IOException;

public final class DatabaseComponent extends LifecycleComponent {

    private OrmLiteSqliteOpenHelper helper;
    private EntryTrimTask trimTask;
    /**
     * Package-private so DatabaseHelperFactory can read them; both must be set before getHelper
     * runs.
     */
    String databaseName;
    int databaseVersion;
    private boolean inMemory;

    public DatabaseComponent() {
        trimTask = null;
        inMemory = false;
    }

    @Override
    public final boolean isReady() {
        // Returning false makes SystemManager's lifecycle loops skip this component.
        return false;
    }

    @Override
    protected final boolean onCreate(Context ctx) {
        databaseVersion = SystemManager.getInstance().getSettings().getSettings().getInt("db.version", 1);

        if (inMemory) {
            // Each creation gets a new name derived from a random number, so no earlier data is
            // reused.
            databaseName = Base64Codec.encode(String.valueOf(Math.random()).getBytes());
        } else {
            databaseName = SystemManager.getInstance().getSettings().getSettings()
                    .getPropertyOrDefault("db.name", "cyvotia.db");
        }

        DatabaseHelperFactory factory = new DatabaseHelperFactory(this);
        DatabaseManager.getInstance().setFactory(factory);
        helper = DatabaseManager.getInstance().getHelper(ctx);

        // Only a file-backed database that opened gets a trim task. Any previous task is cancelled
        // first, so the field holds only the newest.
        if (helper != null && !inMemory) {
            if (trimTask != null) {
                trimTask.cancel(true);
            }
            trimTask = new EntryTrimTask();
            trimTask.execute(new Context[]{ctx});
        }

        return (helper != null);
    }

    @Override
    protected final void onDestroy(Context ctx) throws IOException {
        try {
            if (trimTask != null) {
                trimTask.cancel(true);
                trimTask = null;
            }
            DatabaseManager.getInstance().releaseHelper();
        } catch (Exception e) {
            ErrorReporter.report(e);
        } finally {
            // Runs even if releasing the helper throws.
            DaoManager.clearCache();
        }

        super.onDestroy(ctx);
    }

    public final OrmLiteSqliteOpenHelper getHelper() {
        return helper;
    }
}
