/*
 * Wraps two downloaders so that a failed download or fetch by the first is retried with the
 * second. If the primary throws, the exception is reported and the preset failure code is used,
 * which passes the test for a retry. Over-size and out-of-memory codes are returned as they are
 * and are not retried. init and destroy go to both downloaders.
 */
package com.cyvotia.app319867.download;

import android.content.Context;

import com.cyvotia.app319867.callback.MessageCallback;
import com.cyvotia.app319867.component.LoggerComponent;
import com.cyvotia.app319867.error.ErrorReporter;

import java.io.OutputStream;

public final class FallbackDownloader implements Downloader {
  private Downloader primary;
  private Downloader fallback;

  public FallbackDownloader(Downloader primary, Downloader fallback) {
    this.primary = primary;
    this.fallback = fallback;
  }

  @Override
  public final int download(String url, OutputStream outputStream, MessageCallback callback) {
    // This default is kept if the primary throws; it passes the error test below, so the fallback
    // runs.
    int status = 268435712;
    try {
      status = primary.download(url, outputStream, callback);
    }
    catch (Exception e) {
      ErrorReporter.report(e);
    }

    // error status, except too big resource and out of memory
    if ((0x11000000 & status) == 268435456 &&
        status != 268439568 && status != 268435472) {
      LoggerComponent.getLogger().warn("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" + fallback.getClass().getSimpleName() + "]");
      // The fallback writes into the same output stream, after any bytes the primary already wrote
      // there.
      return fallback.download(url, outputStream, callback);
    }

    return status;
  }

  @Override
  public final DownloadResult fetch(String url, MessageCallback callback) {
    DownloadResult result = new DownloadResult();
    result.statusCode = 268435712;

    try {
      // If this throws, result keeps its preset failure code, so the fallback fetch runs.
      result = primary.fetch(url, callback);
    }
    catch (Exception e) {
      ErrorReporter.report(e);
    }

    if ((result.statusCode & 0x11000000) == 268435456 &&
        result.statusCode != 268439568 && result.statusCode != 268435472) {
      LoggerComponent.getLogger().warn("Primary downloader [" + primary.getClass().getSimpleName() + "] failed, falling back to [" + fallback.getClass().getSimpleName() + "]");
      return fallback.fetch(url, callback);
    }

    return result;
  }

  @Override
  public final void init(Context context) {
    primary.init(context);
    fallback.init(context);
  }

  @Override
  public final void destroy(Context context) {
    primary.destroy(context);
    fallback.destroy(context);
  }
}
