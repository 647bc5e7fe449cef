/*
 * Contract for values that can report whether they are still fresh.
 */
package com.cyvotia.app319867.cache;

public abstract interface Expirable {
	public abstract boolean isFresh();
}
