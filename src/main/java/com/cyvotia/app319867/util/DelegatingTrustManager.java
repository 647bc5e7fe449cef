/*
 * Wraps the first X509TrustManager that the platform's default TrustManagerFactory builds for a
 * given key store, and forwards all three trust calls to it unchanged. TlsSocketFactory creates
 * one with its own trust store, so certificate decisions come from the platform's default
 * algorithm.
 */
package com.cyvotia.app319867.util;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Checks certificates with the platform trust manager for the given trust store
 * (the system default one when the store is null).
 */
final class DelegatingTrustManager implements X509TrustManager {

  private TlsSocketFactory owner;
  private final X509TrustManager delegate;

  DelegatingTrustManager(TlsSocketFactory factory, KeyStore truststore)
      throws NoSuchAlgorithmException, KeyStoreException {
    this.owner = factory;
    TrustManagerFactory trustManagerFactory =
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
    trustManagerFactory.init(truststore);
    X509TrustManager found = null;
    // A factory can return trust managers of several kinds, and only the first X509 one is kept.
    for (TrustManager manager : trustManagerFactory.getTrustManagers()) {
      if (manager instanceof X509TrustManager) {
        found = (X509TrustManager) manager;
        break;
      }
    }
    // Throwing KeyStoreException here makes the constructor, and with it TlsSocketFactory
    // creation, fail rather than leave delegate null.
    if (found == null) {
      throw new KeyStoreException("No X509TrustManager available");
    }
    this.delegate = found;
  }

  @Override
  public void checkClientTrusted(X509Certificate[] x509Certificates,
                                 String authType) throws CertificateException {
    delegate.checkClientTrusted(x509Certificates, authType);
  }

  @Override
  public void checkServerTrusted(X509Certificate[] x509Certificates,
                                 String authType) throws CertificateException {
    // A rejected chain surfaces as the delegate's CertificateException, since this class adds no
    // checks of its own.
    delegate.checkServerTrusted(x509Certificates, authType);
  }

  @Override
  public X509Certificate[] getAcceptedIssuers() {
    return delegate.getAcceptedIssuers();
  }

}
