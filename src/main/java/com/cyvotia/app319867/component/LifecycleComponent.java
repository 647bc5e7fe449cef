/*
 * Base for the managed components. It makes creation and destruction run once each per cycle,
 * guarded by an initialized flag, and gives empty defaults for the other hooks.
 */
package com.cyvotia.app319867.component;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public abstract class LifecycleComponent implements LifecycleListener {

    private boolean initialized;

    public LifecycleComponent() {
        initialized = false;
    }

    protected abstract boolean onCreate(Context context) throws IOException,
            ClassNotFoundException, IllegalAccessException,
            InstantiationException, JSONException;

    @Override
    public final void loadState(Context ctx) throws IOException,
            ClassNotFoundException, IllegalAccessException,
            InstantiationException, JSONException {
        if (!initialized) {
            // A false return or an exception leaves the flag false, so a later loadState calls
            // onCreate again.
            initialized = onCreate(ctx);
        }
    }

    @Override
    public final void saveState(Context ctx) throws IOException {
        if (initialized) {
            // The flag is cleared before onDestroy, so if onDestroy throws, the component still
            // counts as destroyed and is not destroyed twice.
            initialized = false;
            onDestroy(ctx);
        }
    }

    @Override
    public void onStart(Context ctx) {
    }

    @Override
    public void onStop(Context ctx) {
    }

    @Override
    public void onPause(Context ctx) {
    }

    @Override
    public void onResume(Context ctx) {
    }

    protected void onDestroy(Context ctx) throws IOException {
    }

    @Override
    public boolean isReady() {
        return true;
    }
}
