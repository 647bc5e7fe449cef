/*
 * Serves a fixed banner from an app drawable, so the ad is ready as soon as its view exists.
 */
package com.cyvotia.app319867.ads.image;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app319867.R;
import com.cyvotia.app319867.ads.AdListener;
import com.cyvotia.app319867.ads.AdProvider;

public final class ImageAdProvider implements AdProvider {

  @Override
  public final View createView(Activity activity) {
    ImageView view = new ImageView(activity);
    view.setImageResource(R.drawable.banner);
    return view;
  }

  /**
   * The view is ignored, and a non-null listener is notified synchronously, before loadAd returns.
   */
  @Override
  public final void loadAd(View view, final AdListener listener) {
    // We have drawable ready, no need to load it.
    // Immediately notify the listener.
    if (listener != null) {
      listener.onLoaded();
    }
  }

}
