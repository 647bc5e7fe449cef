/*
 * WebView client that sends every link a page tries to load to one of four handlers by scheme:
 * audio, video, map, or fallback.
 */
package com.cyvotia.app319867.web;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;

public final class SchemeRouter extends WebViewClient {
   
   private UrlHandler mapHandler;
   private UrlHandler audioHandler;
   private UrlHandler videoHandler;
   private UrlHandler fallbackHandler;
   
   public SchemeRouter(UrlHandler audio, UrlHandler video, UrlHandler map, UrlHandler fallback) {
      audioHandler = audio;
      videoHandler = video;
      mapHandler = map;
      fallbackHandler = fallback;
   }
   
   @Override
   public final boolean shouldOverrideUrlLoading(WebView view, String url) {
      String lower = url.toLowerCase(Locale.ROOT).trim();
      if(lower.startsWith("playaudio://")) {
         audioHandler.handle(url);
      } else if(lower.startsWith("playvideo://")) {
         videoHandler.handle(url);
      } else if(lower.startsWith("showmap://")) {
         mapHandler.handle(url);
      } else {
         fallbackHandler.handle(url);
      }
     
      // Always returning true means the WebView never loads a link itself and the handlers decide
      // everything.
      return true;
   }
}
