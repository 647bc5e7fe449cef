package com.cyvotia.app319867.config;

import android.content.Context;

import com.cyvotia.app319867.SystemManager;

/** Changes the bundled config for the login and message tests (the loader keeps it once loaded). */
public final class FormsConfig {

    public static void enableLogin(Context context) throws Exception {
        SystemManager.getInstance().getSettings().loadState(context);
        SystemManager.getInstance().getSettings().getConfig().setLoginEnabled(true);
    }
}
