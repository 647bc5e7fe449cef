package com.cyvotia.app319867.util;

import android.os.Environment;

/**
 * Various utilities for working with stored data.
 */
public final class StorageUtils {

  /**
   * Tells whenever external storage is mounted.
   *
   * @return <true> if and only if the external storage device is present
   *         and ready for data access.
   */
  public static final boolean isExternalStorageMounted() {
    String state = Environment.getExternalStorageState();
    // The constant goes first so that a null state yields false instead of throwing.
    return Environment.MEDIA_MOUNTED.equals(state);
  }

}
