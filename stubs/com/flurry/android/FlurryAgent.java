// Stand-in for the Flurry analytics SDK (com.flurry.android.FlurryAgent), which is not on Maven
// Central. Only the members the app calls; it sends nothing and logs each call instead.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

/**
 * Writes one line per call to the log under the tag "FlurryAgent".
 */
public final class FlurryAgent {

    private static final String TAG = "FlurryAgent";

    private FlurryAgent() {
    }

    public static void onStartSession(Context context, String apiKey) {
        Log.i(TAG, "onStartSession apiKey=" + apiKey + " context=" + context.getClass().getName());
    }

    public static void onEndSession(Context context) {
        Log.i(TAG, "onEndSession context=" + context.getClass().getName());
    }

    public static void onError(String errorId, String message, String errorClass) {
        Log.i(TAG, "onError id=" + errorId + " class=" + errorClass + " message=" + message);
    }
}
