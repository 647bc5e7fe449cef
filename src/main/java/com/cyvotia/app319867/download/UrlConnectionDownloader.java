/*
 * Fetches a resource through java.net.URLConnection with fixed connect and read timeouts; init and
 * destroy do nothing. A fetch counts as a success when getInputStream returns. No response code or
 * length is checked, so contentLength stays -1, and BaseDownloader shows progress in kilobytes and
 * applies the size limit only while reading.
 */
package com.cyvotia.app319867.download;

import android.content.Context;

import com.cyvotia.app319867.callback.MessageCallback;
import com.cyvotia.app319867.component.LoggerComponent;
import com.cyvotia.app319867.error.ErrorReporter;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import org.apache.http.conn.ConnectTimeoutException;

public final class UrlConnectionDownloader extends BaseDownloader {
  /**
   * 20 * 1000 = 20000 milliseconds for each timeout.
   */
  private int connectTimeout = 20 * 1000;
  private int readTimeout = 20 * 1000;

  public UrlConnectionDownloader(Context context) {
    super(context);
  }

  @Override
  public final void init(Context context) {
  }

  @Override
  public final void destroy(Context context) {
  }

  @Override
  public final DownloadResult fetch(String url, MessageCallback callback) {
    DownloadResult result = new DownloadResult();
    try {
      LoggerComponent.getLogger().debug("Opening URL [" + url + "]");

      URL netUrl = new URL(url);
      URLConnection connection = netUrl.openConnection();
      connection.setConnectTimeout(connectTimeout);
      connection.setReadTimeout(readTimeout);
      result.stream = connection.getInputStream();
      result.statusCode = 16777217;
    }
    catch (MalformedURLException e) {
      ErrorReporter.logDebug("Invalid URL " + url, e);
      result.statusCode = 268439553;
    }
    catch (ConnectTimeoutException e) {
      ErrorReporter.logDebug("Connection timeout " + url, e);
      result.statusCode = 268439552;
    }
    catch (FileNotFoundException e) {
      ErrorReporter.logDebug("Resource not found " + url, e);
      result.statusCode = 268435457;
    }
    catch (IOException e) {
      ErrorReporter.logDebug("Connection failure " + url, e);
      result.statusCode = 268435473;
    }

    return result;
  }
}
