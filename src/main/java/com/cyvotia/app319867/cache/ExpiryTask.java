/*
 * Timer task that calls its cache's purgeExpired every time the timer fires.
 */
package com.cyvotia.app319867.cache;

import java.util.TimerTask;

final class ExpiryTask extends TimerTask {
  private BaseCache cache;

  ExpiryTask(BaseCache cache) {
    this.cache = cache;
  }

  @Override
  public final void run() {
    this.cache.purgeExpired();
  }
}
