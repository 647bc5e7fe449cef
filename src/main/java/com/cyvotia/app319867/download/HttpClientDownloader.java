/*
 * Fetches a resource with the Apache HTTP client. init builds the shared connection parameters and
 * a thread-safe connection pool from the app's timeout settings, fetch sends a GET through that
 * pool, and destroy shuts the pool down. fetch must run after init, because it uses the params and
 * the pool that init creates. Each HTTP or I/O outcome becomes an integer status in the returned
 * DownloadResult. Only a 200 response with an acceptable length carries an open stream, which
 * BaseDownloader.download then reads and closes.
 */
package com.cyvotia.app319867.download;

import android.content.Context;
import android.net.Proxy;

import com.cyvotia.app319867.R;
import com.cyvotia.app319867.SystemManager;
import com.cyvotia.app319867.callback.MessageCallback;
import com.cyvotia.app319867.component.LoggerComponent;
import com.cyvotia.app319867.error.ErrorReporter;
import com.cyvotia.app319867.util.StringUtils;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public final class HttpClientDownloader extends BaseDownloader {
  private HttpParams params;
  /**
   * It is static, so all instances share the pool that the latest init built, and one destroy
   * shuts it down for all of them.
   */
  private static ThreadSafeClientConnManager connectionManager;

  public HttpClientDownloader(Context context) {
    super(context);
  }

  @Override
  public final void init(Context context) {
    params = new BasicHttpParams();
    params.setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
    // Both timeouts are read in milliseconds from the stored settings, with 10000 as the default.
    int connectTimeout = SystemManager.getInstance().getSettings().getSettings().getInt("net.connection.timeout", 10000);
    int dataTimeout = SystemManager.getInstance().getSettings().getSettings().getInt("net.data.timeout", 10000);

    SchemeRegistry schemeRegistry = new SchemeRegistry();
    schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
    // Connections for feed URLs use plain sockets on port 80, the same as http.
    schemeRegistry.register(new Scheme("feed", PlainSocketFactory.getSocketFactory(), 80));
    schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

    connectionManager = new ThreadSafeClientConnManager(params, schemeRegistry);

    // The timeouts go on the same params object that each DefaultHttpClient in fetch receives.
    HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
    HttpConnectionParams.setSoTimeout(params, dataTimeout);
  }

  @Override
  public final void destroy(Context context) {
    if (connectionManager != null) {
      connectionManager.shutdown();
    }
  }

  @Override
  public final DownloadResult fetch(String url, MessageCallback callback) {
    DownloadResult result = new DownloadResult();
    try {
      HttpClient client = new DefaultHttpClient(connectionManager, params);

      // The system default proxy, when one is set, applies only to this client's parameters.
      if (!StringUtils.isEmpty(Proxy.getDefaultHost())) {
        HttpHost proxy = new HttpHost(Proxy.getDefaultHost(), Proxy.getDefaultPort());
        LoggerComponent.getLogger().debug("Using http proxy [" + proxy.getHostName() + ":" + proxy.getPort() + "]");
        client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
      }

      HttpGet get = new HttpGet(url);

      if (callback != null) {
        callback.onMessage(context.getString(R.string.net_connecting));
      }

      LoggerComponent.getLogger().info(getClass().getSimpleName() + " Executing http get [" + url + "]");
      get.addHeader("Accept", "application/rss+xml,application/rdf+xml,application/atom+xml");
      HttpResponse response = client.execute(get);
      int responseCode = response.getStatusLine().getStatusCode();
      LoggerComponent.getLogger().info("Got http response [" + responseCode + "]");
      if (responseCode == HttpStatus.SC_OK) {

        long contentLength = response.getEntity().getContentLength();
        // An unknown length of -1 passes this check. With the 5 MB default, a declared 6000000
        // bytes is refused before any body is read, and 4000000 goes on.
        if (contentLength > getMaxSize()) {
          result.statusCode = 268439568;
        }
        else {
          result.statusCode = 16777217;
          result.contentLength = contentLength;
          result.stream = response.getEntity().getContent();
        }
      }
      else if (responseCode == HttpStatus.SC_NOT_FOUND) {
        // A 404 or any other non-200 answer leaves the stream null, so the abort below runs.
        result.statusCode = 268435457;
      }
      else {
        result.statusCode = 268435712;
      }
      // Only a success hands its stream on. Other answers are aborted, which gives their
      // connection back to the pool.
      if (result.stream == null) {
        get.abort();
      }
    }
    catch (OutOfMemoryError e) {
      // OutOfMemoryError is an Error rather than an exception, so it needs its own clause;
      // FallbackDownloader does not retry this code.
      result.statusCode = 268435472;
      ErrorReporter.logDebug("Out of memory loading image from " + url, e);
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
