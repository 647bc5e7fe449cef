package com.cyvotia.app319867.ads;

import android.app.Activity;
import android.view.View;

/**
 * This interface is used for different advertisement provides which displays ad in different ways.
 * Different providers will have different Views.
 */
public interface AdProvider {

  /**
   * Creates view for ad for various provides.
   *
   * @param activity Activity is needed because of widget creation needs context
   * @return view to display in Activity
   */
  View createView(Activity activity);

  /**
   * After calling createView and retrieving view for ad, this method should be called to
   * initiate retrieving AdView from provider server.
   *
   * @param view     result of createView call
   * @param listener listener which will be called when AdView is ready to use
   */
  void loadAd(View view, AdListener listener);

}
