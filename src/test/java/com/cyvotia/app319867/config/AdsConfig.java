package com.cyvotia.app319867.config;

import android.content.Context;

import com.cyvotia.app319867.SystemManager;

/** Changes the loaded bundled config's ad type for a test. */
public final class AdsConfig {

    private AdsConfig() {
    }

    public static void setAdType(Context context, String adType) throws Exception {
        SystemManager.getInstance().getSettings().loadState(context);
        SystemManager.getInstance().getSettings().getConfig().setAdType(adType);
    }
}
