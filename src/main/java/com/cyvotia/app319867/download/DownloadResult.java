/*
 * Holds fetch's outcome: a status code, an open stream on success, and a length that stays -1 when
 * unknown.
 */
package com.cyvotia.app319867.download;

import java.io.InputStream;

public final class DownloadResult {
  /**
   * Content stream
   */
  public InputStream stream;

  /**
   * Operation status code
   */
  public int statusCode;

  public long contentLength;

  public DownloadResult() {
    contentLength = -1L;
  }
}
