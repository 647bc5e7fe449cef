package com.cyvotia.app319867.util;

import java.io.IOException;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * SSLSocketFactory which creates its sockets from its own TLS context.
 */
public final class TlsSocketFactory extends SSLSocketFactory {

  private SSLContext sslContext = null;

  public TlsSocketFactory(KeyStore truststore)
      throws KeyManagementException, KeyStoreException, NoSuchAlgorithmException,
      UnrecoverableKeyException {
    super(truststore);
    // Certificate checks go through a trust manager backed by the same trust store given to the
    // superclass.
    TrustManager trustManager = new DelegatingTrustManager(this, truststore);
    sslContext = SSLContext.getInstance("TLS");
    sslContext.init(null, new TrustManager[]{trustManager}, null);
  }

  /**
   * Sockets layered over an existing connection come from this context, not from the superclass,
   * and are checked against the host name with the superclass's verifier, as its own are.
   */
  @Override
  public final Socket createSocket(Socket socket, String host, int port, boolean autoClose)
      throws IOException {
    SSLSocket sslSocket = (SSLSocket) sslContext.getSocketFactory().createSocket(socket, host, port, autoClose);
    getHostnameVerifier().verify(host, sslSocket);
    return sslSocket;
  }

  @Override
  public final Socket createSocket() throws IOException {
    // Unconnected sockets also come from this context.
    return sslContext.getSocketFactory().createSocket();
  }

}
