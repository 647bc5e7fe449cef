/*
 * WebView client for the HTML ad: it hands every navigated link to an external activity and tells
 * the listener about the first finished page load, once.
 */
package com.cyvotia.app319867.ads.web;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app319867.ads.AdListener;

final class WebAdClient extends WebViewClient {

  private final AdListener listener;
  private final Context context;
  private boolean loaded = false;

  public WebAdClient(AdListener listener, Context context) {
    this.listener = listener;
    this.context = context;
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    // Returning true keeps the ad WebView on its page, and the URL goes to whatever app handles
    // ACTION_VIEW.
    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    context.startActivity(intent);
    return true;
  }

  @Override
  public final void onPageFinished(WebView view, String url) {
    if (!loaded) {
      loaded = true;
      listener.onLoaded();
    }
  }

  @Override
  public final void onReceivedError(WebView view, int errorCode,
                              String description, String failingUrl) {
    // An error before the first finish also sets the flag, so this client then never calls the
    // listener.
    if (!loaded) {
      loaded = true;
    }
  }

}
