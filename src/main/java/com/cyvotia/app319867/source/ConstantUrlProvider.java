/*
 * Returns the URL given at construction, unchanged, on every call.
 */
package com.cyvotia.app319867.source;

public final class ConstantUrlProvider implements UrlProvider {
  private String url;

  public ConstantUrlProvider(String url) {
    this.url = url;
  }

  @Override
  public final String getUrl() {
    return url;
  }
}
