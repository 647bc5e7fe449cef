/*
 * Contract for components driven by the activity lifecycle: a readiness check, start, stop, pause
 * and resume hooks given a Context, and state loading and saving that may fail with the declared
 * exceptions.
 */
package com.cyvotia.app319867.component;

import android.content.Context;

import java.io.IOException;

import org.json.JSONException;

public interface LifecycleListener {

    public boolean isReady();

    public void onStart(Context context);

    public void onStop(Context context);

    public void onPause(Context context);

    public void onResume(Context context);

    public void loadState(Context context) throws IOException, ClassNotFoundException, IllegalAccessException,
            InstantiationException, JSONException;

    public void saveState(Context context) throws IOException;

}
