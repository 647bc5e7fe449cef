package com.cyvotia.app319867.log;

import android.util.Log;

/**
 * Writes to Logcat under the tag CyvoTia. A lower level means more output: a message is written
 * when level is at or below its rank.
 */
public final class LogcatLogger extends Logger {

  // 1 = debug, 2 = info, 3 = warn, 4 = error
  private int level = 1;

  @Override
  public final boolean isDebugEnabled() {
    return level <= 1;
  }

  @Override
  public final void debug(final String text) {
    if (level <= 1) {
      Log.d("CyvoTia", text);
    }
  }

  @Override
  public final void error(final String text) {
    if (level <= 4) {
      Log.e("CyvoTia", text);
    }
  }

  @Override
  public final void errorWithCause(final String message, final Throwable cause) {
    if (level <= 4) {
      Log.e("CyvoTia", message, cause);
    }
  }

  @Override
  public final void info(final String text) {
    if (level <= 2) {
      Log.i("CyvoTia", text);
    }
  }

  @Override
  public final void warn(final String text) {
    if (level <= 3) {
      Log.w("CyvoTia", text);
    }
  }

  @Override
  public final void warnWithCause(final String message, final Throwable cause) {
    if (level <= 3) {
      Log.w("CyvoTia", message, cause);
    }
  }

  /**
   * Restores the most verbose level, debug.
   */
  public final void reset() {
    level = 1;
  }

}
