/*
 * Callback that ad providers call once an ad view is ready.
 */
package com.cyvotia.app319867.ads;

public interface AdListener {
  void onLoaded();
}
