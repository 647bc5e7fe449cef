/*
 * Keeps one process-wide set of key-value settings read from the app.conf asset, with typed
 * getters that fall back to defaults when a key is absent. load must run before the getters see
 * any values; until then every lookup misses.
 */
package com.cyvotia.app319867.config;

import android.content.Context;

import com.cyvotia.app319867.util.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public final class AppProperties {

  private static final AppProperties instance = new AppProperties();
  private final Properties properties = new Properties();
  private boolean loaded = false;

  public static final AppProperties getInstance() {
    return instance;
  }

  public final String getPropertyOrDefault(final String key, final String defaultStr) {
    final String raw = properties.getProperty(key);
    return StringUtils.isEmpty(raw) ? defaultStr : raw;
  }

  public final String getProperty(final String key) {
    return properties.getProperty(key);
  }

  public final float getFloat(final String key) {
    final String s = getProperty(key);
    return s == null ? 0.0f : Float.parseFloat(s);
  }

  public final int getInt(final String key, final int defaultInt) {
    final String s = getProperty(key);
    // A present but non-numeric value throws NumberFormatException instead of using the default.
    return s == null ? defaultInt : Integer.parseInt(s);
  }

  public final long getLong(final String key, final long defaultLong) {
    final String s = getProperty(key);
    return s == null ? defaultLong : Long.parseLong(s);
  }

  public final boolean getBoolean(final String key) {
    final String s = getProperty(key);
    // A missing key counts as true; any present value other than true, in any letter case, counts
    // as false.
    return s == null || Boolean.parseBoolean(s);
  }

  /**
   * Loads only once; loaded is set after a successful read, so an IOException leaves it false and
   * a later call retries.
   */
  public final synchronized void load(final Context context) throws IOException {
    if (!loaded) {
      InputStream in = null;
      try {
        in = context.getAssets().open("app.conf");
        properties.load(in);
      } finally {
        if (in != null) {
          in.close();
        }
      }
      loaded = true;
    }
  }
}
