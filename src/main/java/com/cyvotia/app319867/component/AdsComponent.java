/*
 * Picks an ad provider by the configured ad type keyword and uses it to create and fill ad views.
 * onCreate registers providers under debug, millennial and custom and decides once whether ads are
 * enabled. loadAd and createView read the ad type again on every call.
 */
package com.cyvotia.app319867.component;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.cyvotia.app319867.SystemManager;
import com.cyvotia.app319867.ads.AdListener;
import com.cyvotia.app319867.ads.AdProvider;
import com.cyvotia.app319867.ads.image.ImageAdProvider;
import com.cyvotia.app319867.ads.millennial.MillennialAdProvider;
import com.cyvotia.app319867.ads.web.WebAdProvider;
import com.cyvotia.app319867.util.ConnectivityUtils;
import com.cyvotia.app319867.util.StringUtils;

import java.util.Map;
import java.util.TreeMap;

public final class AdsComponent extends LifecycleComponent {

    private final Map providers;
    private boolean enabled;

    public AdsComponent() {
        providers = new TreeMap();
        // Stays true until onCreate computes the real value.
        enabled = true;
    }

    @Override
    protected final boolean onCreate(Context ctx) {
        providers.put("debug", new ImageAdProvider());
        providers.put("millennial", new MillennialAdProvider());
        providers.put("custom", new WebAdProvider());
        // Ads are enabled only if all three conditions hold, checked only at creation: ads.enabled
        // is set, the ad type is not blank, and a network is available. With ads.enabled true but
        // no network at that moment, ads stay off until onCreate runs again.
        enabled = ((SystemManager.getInstance().getSettings().getSettings()
                .getBoolean("ads.enabled"))
                && (!StringUtils.isNullOrBlank(SystemManager.getInstance().getSettings().getConfig().getAdType()))
                && (ConnectivityUtils.isNetworkAvailable(ctx)));
        return true;
    }

    private final AdProvider getProvider(String keyword) {
        return (AdProvider) providers.get(keyword);
    }

    public final void loadAd(View container, AdListener listener) {
        AdProvider provider = getProvider(SystemManager.getInstance()
                .getSettings().getConfig().getAdType());
        // An ad type outside the three keywords finds no provider, so nothing loads and the
        // listener is not called here.
        if (provider != null) {
            provider.loadAd(container, listener);
        }
    }

    public final View createView(Activity activity) {
        View view;
        AdProvider provider = getProvider(SystemManager.getInstance()
                .getSettings().getConfig().getAdType());
        if (provider != null) {
            view = provider.createView(activity);
        } else {
            // Falls back to an empty View so callers always get a non-null view to place.
            view = new View(activity);
        }
        return view;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    /**
     * Detaches an ad view from its parent (none if it never finished loading) and destroys it;
     * only a WebView ad has destroy.
     */
    public static void destroyView(View adView) {
        if (adView.getParent() != null) {
            ((ViewGroup) adView.getParent()).removeView(adView);
        }
        if (adView instanceof WebView) {
            ((WebView) adView).destroy();
        }
    }
}
