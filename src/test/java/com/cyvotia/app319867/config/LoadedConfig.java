/*
 * Each setter first loads the settings state through SystemManager, then changes the AppConfig
 * those settings hold, so later reads of the same config see the change.
 */
package com.cyvotia.app319867.config;

import android.content.Context;

import com.cyvotia.app319867.SystemManager;

/**
 * Changes the bundled config for a test: ConfigLoader keeps the config once loaded, and AppConfig's
 * setters are package-private.
 */
public final class LoadedConfig {

    private static AppConfig load(Context context) throws Exception {
        // loadState must run before getConfig, so there is a loaded config to change.
        SystemManager.getInstance().getSettings().loadState(context);
        return SystemManager.getInstance().getSettings().getConfig();
    }

    public static void setSplashUrl(Context context, String url) throws Exception {
        load(context).setSplashUrl(url);
    }

    public static void enableLogin(Context context) throws Exception {
        load(context).setLoginEnabled(true);
    }

    public static void setAdType(Context context, String adType) throws Exception {
        load(context).setAdType(adType);
    }
}
