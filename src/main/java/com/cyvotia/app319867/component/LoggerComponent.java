/*
 * Owns a LogcatLogger made in the constructor, so it can log before loadState; onCreate only
 * resets it.
 */
package com.cyvotia.app319867.component;

import android.content.Context;

import com.cyvotia.app319867.SystemManager;
import com.cyvotia.app319867.log.LogcatLogger;
import com.cyvotia.app319867.log.Logger;

public final class LoggerComponent extends LifecycleComponent {

    private LogcatLogger logger;

    public LoggerComponent() {
        logger = new LogcatLogger();
    }

    @Override
    protected final boolean onCreate(Context ctx) {
        if (logger != null) {
            logger.reset();
        }
        return true;
    }

    public static final Logger getLogger() {
        // Goes through getInstance, which registers all components first if the registry is empty.
        return ((LoggerComponent) SystemManager.getInstance().getComponent(
                SystemManager.LOGGER)).logger;
    }

}
