/*
 * Builds a JavaScript-enabled WebView as the whole screen, loads the bundled page into it and
 * destroys it along with the activity.
 */
package com.cyvotia.app319867.phonegap;

import android.os.Bundle;
import android.webkit.WebView;

import com.cyvotia.app319867.activity.BaseActivity;

/**
 * Shows the bundled web page, assets www/index.html, in a full-screen WebView.
 */
public class PhoneGapActivity extends BaseActivity {

   private WebView webView;

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      webView = new WebView(this);
      // Turned on before loadUrl so the page's scripts run from the first load.
      webView.getSettings().setJavaScriptEnabled(true);
      setContentView(webView);
      webView.loadUrl("file:///android_asset/www/index.html");
   }

   @Override
   protected void onDestroy() {
      webView.destroy();
      super.onDestroy();
   }
}
