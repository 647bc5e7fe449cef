/*
 * Supplies the address that a ResourceLoader downloads during each load.
 */
package com.cyvotia.app319867.source;

public interface UrlProvider {
  String getUrl();
}
