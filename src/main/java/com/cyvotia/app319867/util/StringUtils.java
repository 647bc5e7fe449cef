/*
 * Null and blank checks, where isNullOrBlank also treats the text "null", in any case, as empty.
 */
package com.cyvotia.app319867.util;

public final class StringUtils {

  public static final boolean isEmpty(String string) {
    return string == null || string.trim().length() == 0;
  }

  public static final boolean isNullOrBlank(String string) {
    return !isEmpty(string) ? string.trim().equalsIgnoreCase("null") : true;
  }

}
