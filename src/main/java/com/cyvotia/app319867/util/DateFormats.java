/*
 * Shared date formats: an English-locale HTTP-style pattern and a default-locale date-time
 * pattern.
 */
package com.cyvotia.app319867.util;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DateFormats {

  /**
   * SimpleDateFormat is not thread-safe, so these shared instances need outside synchronization
   * when used from several threads.
   */
  public static final DateFormat httpDateFormat =
      new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss zzz", Locale.ENGLISH);
  public static final DateFormat dateTimeFormat =
      new SimpleDateFormat("dd MMM yyyy h:mm a");
  @SuppressWarnings({"UnusedDeclaration", "FieldCanBeLocal"})
  private static DateFormat timeFormat = new SimpleDateFormat("h:mm a");
  @SuppressWarnings({"UnusedDeclaration", "FieldCanBeLocal"})
  private static DateFormat shortDateFormat = new SimpleDateFormat("MM/dd h:mm a");

}
