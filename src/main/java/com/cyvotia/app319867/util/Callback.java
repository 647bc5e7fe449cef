/*
 * Empty marker interface with no methods for implementers to supply.
 */
package com.cyvotia.app319867.util;

public interface Callback {
}
