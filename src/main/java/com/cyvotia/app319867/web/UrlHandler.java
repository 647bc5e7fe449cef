/*
 * Callback that receives a raw URL string to handle.
 */
package com.cyvotia.app319867.web;

public interface UrlHandler {
   public void handle(String url);
}
