/*
 * Shows an ad from a bundled HTML asset in a WebView with JavaScript enabled, and attaches
 * WebAdClient to report loading.
 */
package com.cyvotia.app319867.ads.web;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.cyvotia.app319867.ads.AdListener;
import com.cyvotia.app319867.ads.AdProvider;

import java.security.InvalidParameterException;

public final class WebAdProvider implements AdProvider {

  @Override
  public final View createView(Activity activity) {
    if (activity == null) {
      throw new InvalidParameterException();
    }

    WebView newWebView = new WebView(activity);
    newWebView.getSettings().setJavaScriptEnabled(true);
    return newWebView;
  }

  @Override
  public final void loadAd(View view, AdListener listener) {
    WebView webView = (WebView) view;
    // A null view throws InvalidParameterException, and a view that is not a WebView fails earlier
    // at the cast.
    if (webView == null) {
      throw new InvalidParameterException();
    }

    // With a null listener no WebAdClient is installed, so nothing gets notified.
    if (listener != null) {
      webView.setWebViewClient(new WebAdClient(listener, webView.getContext()));
    }

    webView.loadUrl("file:///android_asset/custom_ad_tag.html");
  }

}
