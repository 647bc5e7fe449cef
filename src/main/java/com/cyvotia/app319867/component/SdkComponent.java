/*
 * Chooses a cache directory provider once per creation: ExternalCacheDirProvider above API 7
 * (ECLAIR_MR1), AppCacheDirProvider on API 7 and below. onDestroy clears it so the next onCreate
 * picks again.
 */
package com.cyvotia.app319867.component;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app319867.cache2.AppCacheDirProvider;
import com.cyvotia.app319867.cache2.CacheDirProvider;
import com.cyvotia.app319867.cache2.ExternalCacheDirProvider;

public final class SdkComponent extends LifecycleComponent {

    private CacheDirProvider cacheDirProvider;

    public SdkComponent() {
    }

    @Override
    protected final boolean onCreate(Context ctx) {
        // Keeps an existing provider if onCreate runs again without onDestroy in between.
        if (cacheDirProvider == null) {

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
                cacheDirProvider = new ExternalCacheDirProvider();
            } else {
                cacheDirProvider = new AppCacheDirProvider();
            }
        }

        return true;
    }

    @Override
    protected final void onDestroy(Context ctx) {
        cacheDirProvider = null;
    }

    public final CacheDirProvider getCacheDirProvider() {
        return cacheDirProvider;
    }
}
