/*
 * Contract for producing the CacheItem that belongs to a given key.
 */
package com.cyvotia.app319867.cache;

public interface CacheLoader {
	CacheItem load(Comparable key);
}
