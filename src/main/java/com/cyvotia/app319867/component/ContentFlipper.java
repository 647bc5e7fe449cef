/*
 * Shows one child of the activity's main ViewFlipper at a time, with fades, and maps content type
 * names to view ids. A flipper missing at creation is looked up again on use.
 */
package com.cyvotia.app319867.component;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ViewFlipper;

import com.cyvotia.app319867.R;

import java.util.Map;
import java.util.TreeMap;

public final class ContentFlipper extends LifecycleComponent {

    private static final Map viewIds;

    static {
        viewIds = new TreeMap();
        viewIds.put("album", R.id.albumview);
        viewIds.put("rss", R.id.feedview);
        // The two negative codes are not flipper children; NavigationComponent treats -101 and
        // -100 as separate screens it starts as activities.
        viewIds.put("message", -101);
        viewIds.put("html", -100);
    }

    private Activity activity;
    private ViewFlipper flipper;

    @Override
    protected final boolean onCreate(Context ctx) {
        boolean success = false;

        if (ctx instanceof Activity) {
            activity = (Activity) ctx;
            flipper = (ViewFlipper) activity.findViewById(R.id.main_content_flipper);

            if (flipper != null) {
                flipper.setInAnimation(ctx, android.R.anim.fade_in);
                flipper.setOutAnimation(ctx, android.R.anim.fade_out);
            }

            // A false result leaves LifecycleComponent uninitialized, so the next loadState
            // retries. A non-Activity context always fails.
            success = (flipper != null);
        }

        return success;
    }

    public final View findView(int resId) {
        return showView(resId, null);
    }

    public final View showView(int resId, Object... data) {
        ensureFlipper();
        View v = flipper.findViewById(resId);
        // findView passes null, so data is null and no tag is set. showView(id) with no extra
        // arguments gets an empty array and stores that as the tag.
        if (data != null) {
            v.setTag(data);
        }

        int index = flipper.indexOfChild(v);
        LoggerComponent.getLogger().info("Showing view " + resId + " at index " + index);
        flipper.setDisplayedChild(index);

        return v;
    }

    public static int viewIdFor(String type) {
        int viewId = R.id.feedview;

        // A null or unknown type falls back to the feed view; for example, viewIdFor("video")
        // returns R.id.feedview.
        if (type != null && viewIds.containsKey(type)) {
            viewId = ((Integer) viewIds.get(type)).intValue();
        }

        return viewId;
    }

    private final void ensureFlipper() {
        if (flipper == null && activity != null) {
            flipper = (ViewFlipper) activity.findViewById(R.id.main_content_flipper);
        }
    }
}
