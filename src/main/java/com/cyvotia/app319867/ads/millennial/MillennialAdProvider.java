/*
 * Builds a Millennial Media banner view from app settings and then starts its ad request.
 */
package com.cyvotia.app319867.ads.millennial;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app319867.SystemManager;
import com.cyvotia.app319867.ads.AdListener;
import com.cyvotia.app319867.ads.AdProvider;
import com.cyvotia.app319867.config.AppProperties;
import com.cyvotia.app319867.util.DensityUtils;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

public final class MillennialAdProvider implements AdProvider {

  @Override
  public final View createView(Activity activity) {
    MillennialAdRequest request = new MillennialAdRequest();

    AppProperties props = SystemManager.getInstance().getSettings().getSettings();

    // Defaults apply when settings lack the keys: banner type MMBannerAdTop and a height of 53 dp.
    String type = props.getPropertyOrDefault("ads.millennial.type", "MMBannerAdTop");
    int rawHeight = props.getInt("ads.raw.height", 53);

    request.setApid(SystemManager.getInstance().getSettings().getConfig().getAdTag());
    request.setAdType(type);
    // The request object only gathers the constructor arguments, and its refresh interval stays at
    // the -1 default.
    request.markReady();

    Hashtable metadata = new Hashtable();
    metadata.put("width", String.valueOf(SystemManager.getInstance().getDisplay().getMetrics().widthPixels));
    // Width is the full screen width in pixels, while height is converted from dp, so 53 dp at
    // density 2.0 gives 106 px.
    metadata.put("height", String.valueOf(DensityUtils.dpToPx(rawHeight)));

    request.setMetadata(metadata);

    return new MMAdView(activity,
        request.getApid(),
        request.getAdType(),
        request.getRefreshInterval(),
        request.isReady(),
        request.getMetadata());
  }

  @Override
  public final void loadAd(View view, AdListener listener) {
    MMAdView mmView = (MMAdView) view;
    mmView.callForAd();
    // The listener is notified right after callForAd returns, without waiting for any callback
    // from the ad view.
    if (listener != null) {
      listener.onLoaded();
    }
  }

}
