/*
 * Sends errors and session start and end to Flurry when the flurry.enabled setting is true.
 * onStart opens a session with the cached flurry.id and sets sessionStarted, and onStop ends the
 * session only if one is open. reportError sends nothing outside an open session.
 */
package com.cyvotia.app319867.component;

import android.content.Context;

import com.cyvotia.app319867.SystemManager;
import com.cyvotia.app319867.config.AppProperties;
import com.cyvotia.app319867.util.StackTraces;
import com.flurry.android.FlurryAgent;

public final class FlurryTracker extends LifecycleComponent {

    private static final FlurryTracker instance = new FlurryTracker();

    /**
     * Read once from settings; if the property is absent, it stays null and is read again on each
     * call.
     */
    private String flurryId = null;

    private boolean sessionStarted = false;

    @Override
    protected final boolean onCreate(Context activity) {
        // Preload some values
        getFlurryId();
        return true;
    }

    public final void reportError(Throwable error) {
        if (isFlurryEnabled() && sessionStarted) {
            String message = error.getMessage();
            // For an exception without a message, such as new IllegalStateException(), the simple
            // class name IllegalStateException is sent instead.
            if (message == null) {
                message = error.getClass().getSimpleName();
            }
            String stackTrace = StackTraces.getStackTraceString(error);
            // Truncate the stack trace to 255 characters
            if (stackTrace != null && stackTrace.length() > 255) {
                stackTrace = stackTrace.substring(0, 255);
            }
            FlurryAgent.onError(message, stackTrace, error.getClass().getSimpleName());
        }
    }

    @Override
    public final void onStart(Context activity) {
        super.onStart(activity);

        if (isFlurryEnabled()) {
            LoggerComponent.getLogger().info("Flurry start session");
            FlurryAgent.onStartSession(activity, getFlurryId());
            sessionStarted = true;
        }
    }

    @Override
    public final void onStop(Context activity) {
        super.onStop(activity);

        if (isFlurryEnabled()) {
            if (sessionStarted) {
                LoggerComponent.getLogger().info("Flurry end session");
                FlurryAgent.onEndSession(activity);
                sessionStarted = false;
            }
        }
    }

    private final String getFlurryId() {
        if (flurryId == null) {
            flurryId = SystemManager.getInstance().getSettings().getSettings().getProperty("flurry.id");
        }
        return flurryId;
    }

    private static boolean isFlurryEnabled() {
        boolean enabled = false;
        // Read on every call, so no session or error is sent while the settings are not yet
        // loaded.
        AppProperties props = SystemManager.getInstance().getSettings().getSettings();
        if (props != null) {
            enabled = props.getBoolean("flurry.enabled");
        }
        return enabled;
    }
}
