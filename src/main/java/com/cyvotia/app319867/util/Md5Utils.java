package com.cyvotia.app319867.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.cyvotia.app319867.error.ErrorReporter;

public final class Md5Utils {

  /**
   * Shared by all callers. It is created in the static block, or on first use if that failed.
   */
  private static MessageDigest digest = null;

  static {
    try {
      digest = MessageDigest.getInstance("MD5");
    } catch (NoSuchAlgorithmException e) {
      ErrorReporter.report(e);
    }
  }

  /**
   * Convert the argument to a Md5 hash String
   *
   * @param plaintext text to be converted to Md5
   * @return the hashed String
   */
  public static String md5(String plaintext) {
    // If MD5 is unavailable, the input is returned unchanged.
    String hashword = plaintext;

    try {
      if (digest == null) {
        digest = MessageDigest.getInstance("MD5");
      }
      byte[] result = digest.digest(plaintext.getBytes());
      BigInteger integer = new BigInteger(1 /* positive */, result);
      hashword = integer.toString(16);
      // BigInteger drops leading zero digits, so a digest beginning 0x0A gives 31 hex digits and
      // one "0" is prepended.
      while (hashword.length() < 32 /* 128bit as hex */) {
        hashword = "0" + hashword;
      }
    } catch (NoSuchAlgorithmException nsae) {
      ErrorReporter.report(nsae);
    }
    return hashword;
  }

}
