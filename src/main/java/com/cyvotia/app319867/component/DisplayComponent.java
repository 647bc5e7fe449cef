/*
 * Captures the default display's metrics and the context's Resources once, at creation. Both
 * getters return null before onCreate, and the metrics are not refreshed afterwards.
 */
package com.cyvotia.app319867.component;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public final class DisplayComponent extends LifecycleComponent {

    private DisplayMetrics metrics;
    private Resources resources;

    public DisplayComponent() {
    }

    @Override
    protected final boolean onCreate(Context ctx) {
        metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        // getMetrics fills the object passed in.
        wm.getDefaultDisplay().getMetrics(metrics);
        resources = ctx.getResources();
        return true;
    }

    public final DisplayMetrics getMetrics() {
        return metrics;
    }

    public final Resources getResources() {
        return resources;
    }
}
