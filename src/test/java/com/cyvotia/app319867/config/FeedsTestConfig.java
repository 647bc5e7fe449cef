package com.cyvotia.app319867.config;

import android.content.Context;

import com.cyvotia.app319867.SystemManager;

/** Changes the loaded bundled config for the feed tests (the setters are package-private). */
public final class FeedsTestConfig {

    public static void setSplashUrl(Context app, String url) throws Exception {
        SystemManager.getInstance().getSettings().loadState(app);
        SystemManager.getInstance().getSettings().getConfig().setSplashUrl(url);
    }
}
