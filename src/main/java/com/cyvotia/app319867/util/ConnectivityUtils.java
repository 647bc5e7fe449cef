/*
 * Static helpers for network state and HTTP, with no state kept between calls. The two status
 * checks share activeNetwork, which asks the ConnectivityManager for its active network.
 * createHttpClient builds an Apache HttpClient over one thread-safe connection manager, with http
 * on port 80 and https on 443.
 */
package com.cyvotia.app319867.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import org.apache.http.client.HttpClient;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpParams;

import java.security.GeneralSecurityException;

public final class ConnectivityUtils {

  /**
   * True when the active network is connected.
   */
  public static final boolean isConnected(Context context) {
    NetworkInfo info = activeNetwork(context);
    // A null NetworkInfo means there is no active network, and that counts as not connected.
    return info != null && info.isConnected();
  }

  /**
   * True when there is an active network that can be used, connected or not yet.
   */
  public static final boolean isNetworkAvailable(Context context) {
    NetworkInfo info = activeNetwork(context);
    return info != null && info.isAvailable();
  }

  public static final boolean isAirplaneModeOn(Context context) {
    // Reads the global setting and treats a missing value as 0, which means off.
    return Settings.Global.getInt(context.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 0) != 0;
  }

  /**
   * Any 2xx status.
   */
  public static final boolean isSuccessStatusCode(int statusCode) {
    // Example: 204 gives true, while 199 and 300 give false.
    return statusCode >= 200 && statusCode < 300;
  }

  /**
   * A client whose https connections use TlsSocketFactory with the system trust store.
   */
  public static final HttpClient createHttpClient() {
    try {
      SchemeRegistry registry = new SchemeRegistry();
      registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
      // This is the only step that can throw GeneralSecurityException; it is rethrown unchecked
      // below, so callers need no try block.
      registry.register(new Scheme("https", new TlsSocketFactory(null), 443));
      HttpParams params = new BasicHttpParams();
      // The same params object goes to the connection manager and to the client, and the
      // thread-safe manager lets one client serve requests from several threads.
      return new DefaultHttpClient(new ThreadSafeClientConnManager(params, registry), params);
    } catch (GeneralSecurityException e) {
      throw new IllegalStateException(e);
    }
  }

  private static NetworkInfo activeNetwork(Context context) {
    ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    // getSystemService can return null; that null is passed on, and both checks above read it as
    // no network.
    return manager == null ? null : manager.getActiveNetworkInfo();
  }

}
