package com.cyvotia.app319867.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import com.cyvotia.app319867.error.ErrorReporter;

public final class Md5HexUtils {

  /**
   * Computes md5 checksum for arbitrary string as input and returns
   * it hex-encoded.
   *
   * @param s source data as string.
   * @return hex-encoded md5 digest.
   */
  public static final String md5Hex(String s) {
    try {

      MessageDigest digest = MessageDigest.getInstance("MD5");
      digest.update(s.getBytes());
      byte messageDigest[] = digest.digest();

      // Create Hex String
      StringBuilder builder = new StringBuilder();
      for (int i = 0; i < messageDigest.length; i++) {
        // Masking with 0xFF undoes sign extension, so byte -1 becomes "ff", not "ffffffff".
        String hex = Integer.toHexString(0xFF & messageDigest[i]);
        // Single digits are zero-padded, so every byte takes two characters, 32 in total.
        if (hex.length() == 1) {
          builder.append("0");
        }
        builder.append(hex);
      }
      return builder.toString();

    } catch (NoSuchAlgorithmException e) {
      ErrorReporter.report(e);
    }

    // Reached only when MD5 is unavailable.
    return "";
  }

}
