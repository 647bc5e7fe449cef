/*
 * Mutable pair of ints with public fields, both zero until assigned.
 */
package com.cyvotia.app319867.util;

public final class Point {

  public int first;
  public int second;

}
