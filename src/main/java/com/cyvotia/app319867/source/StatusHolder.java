/*
 * A mutable holder for an integer status code, read and written by loaders.
 */
package com.cyvotia.app319867.source;

public interface StatusHolder {
  void setStatus(int code);

  int getStatus();
}
