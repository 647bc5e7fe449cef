/*
 * Streams a resource into the caller's output stream. The subclass's fetch opens the resource and
 * sets a status code, and download copies the stream in buffered chunks while sending progress
 * messages and applying a byte limit. download is final, so subclasses supply only fetch, init and
 * destroy. The input stream is closed here on every path, but the output stream is only flushed
 * and stays open for the caller.
 */
package com.cyvotia.app319867.download;

import android.content.Context;

import com.cyvotia.app319867.R;
import com.cyvotia.app319867.callback.MessageCallback;
import com.cyvotia.app319867.component.LoggerComponent;
import com.cyvotia.app319867.error.ErrorReporter;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public abstract class BaseDownloader implements Downloader {
  /**
   * Byte limit for one download, 5 * 1024 * 1024 = 5242880 by default; zero or less turns off the
   * check in download.
   */
  private long maxSize = 5 * 1024 * 1024L;
  private int bufferSize = 4096;
  protected Context context;

  private final NumberFormat decimalFormat = new DecimalFormat("##0");
  private final NumberFormat kbFormat = new DecimalFormat("##,##0KB");

  public BaseDownloader(Context context) {
    this.context = context;
  }

  @Override
  public final int download(String url, OutputStream outputStream, MessageCallback callback) {
    InputStream inputStream = null;
    try {
      // fetch decides the path: for example 16777217 masked with 0x11000000 leaves 16777216, so
      // the stream is copied, while any other code is returned unchanged.
      DownloadResult result = fetch(url, callback);
      // success status without the error flag
      if ((result.statusCode & 0x11000000) == 16777216) {
        inputStream = result.stream;
        if (callback != null) {
          callback.onMessage(context.getString(R.string.net_downloading));
        }

        // The buffered wrapper replaces the variable so the finally block closes it, which closes
        // the fetched stream as well.
        inputStream = new BufferedInputStream(inputStream, bufferSize);
        byte buffer[] = new byte[bufferSize];
        int bytesRead;
        long loadedBytes = 0;
        // read returns -1 at the end of the stream, which ends the loop; a read of zero bytes just
        // loops again.
        do {
          bytesRead = inputStream.read(buffer, 0, buffer.length);
          if (bytesRead > 0) {
            LoggerComponent.getLogger().info("Read [" + bytesRead + "] bytes");
            loadedBytes += bytesRead;
            if (callback != null) {
              // An unknown length stays -1, so progress falls back to kilobytes read; for example,
              // 3000 of 12000 bytes shows as 25%, and 6144 bytes of unknown total shows as 6KB.
              if (result.contentLength > 0) {
                callback.onMessage(context.getString(R.string.net_downloading) + decimalFormat.format(((float) loadedBytes / result.contentLength) * 100) + "%");
              }
              else {
                callback.onMessage(context.getString(R.string.net_downloading) + kbFormat.format(loadedBytes / 1024f));
              }
            }
            // The limit is checked before the write, so the chunk that crosses it is dropped; only
            // the earlier chunks reach the output, and the over-size code is returned.
            if (maxSize > 0 && loadedBytes > maxSize) {
              outputStream.flush();
              return 268439568;
            }

            LoggerComponent.getLogger().info("Writing [" + bytesRead + "] bytes");
            outputStream.write(buffer, 0, bytesRead);
          }
        } while (bytesRead >= 0);

        outputStream.flush();
        return 16777217;
      }
      else {
        if (callback != null) {
          callback.onMessage(context.getString(R.string.net_error));
        }
        return result.statusCode;
      }
    }
    catch (IOException e) {
      // A read or write failure maps to this single code; the finally block still closes the
      // input.
      ErrorReporter.report(e);
      return 268435473;
    }
    finally {
      if (inputStream != null) {
        try {
          inputStream.close();
        } catch (IOException e) {
          ErrorReporter.report(e);
        }
      }
    }
  }

  public final long getMaxSize() {
    return maxSize;
  }

  public final void setMaxSize(long maxSize) {
    this.maxSize = maxSize;
  }

  public abstract DownloadResult fetch(String url, MessageCallback callback);
}
