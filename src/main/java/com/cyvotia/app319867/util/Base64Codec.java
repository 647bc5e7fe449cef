/*
 * Static wrappers over android.util.Base64 that all use NO_WRAP, so encode and decode agree on the
 * format; decode throws IllegalArgumentException on malformed input.
 */
package com.cyvotia.app319867.util;

import android.util.Base64;

/**
 * Base64 without line breaks, so an encoded value never spans lines in the line-based stores.
 */
public final class Base64Codec {

  public static final String encode(byte[] data) {
    return Base64.encodeToString(data, Base64.NO_WRAP);
  }

  public static final byte[] encodeBytes(byte[] data) {
    return Base64.encode(data, Base64.NO_WRAP);
  }

  public static final byte[] decode(String text) {
    return Base64.decode(text, Base64.NO_WRAP);
  }

  public static final String decodeString(String text) {
    return new String(decode(text));
  }

}
