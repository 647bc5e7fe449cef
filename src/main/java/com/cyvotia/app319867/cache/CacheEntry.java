/*
 * Holds one cached value with its key and a time-to-live, turning the interval into an absolute
 * expiry time in milliseconds when the entry is built. A zero or negative interval marks the entry
 * expired at once and leaves expiresAt at 0. Equality, hashing and toString all go by the value
 * alone, so two entries with different keys but equal values compare equal. expiresAt and interval
 * are package-visible, so other cache classes can read them directly.
 */
package com.cyvotia.app319867.cache;

final class CacheEntry {
  private BaseCache owner;
  private boolean expired;
  private CacheItem value;
  private Comparable key;
  long expiresAt;
  long interval;

  public CacheEntry(BaseCache owner, CacheItem value,
      Comparable key, long interval) {
    this.owner = owner;
    this.expired = false;
    this.value = value;
    this.key = key;
    this.interval = interval;
    if (interval > 0L) {
      long now = System.currentTimeMillis();
      // Guard against overflow when adding the interval to the current time
      if (interval < Long.MAX_VALUE - now) {
        this.expiresAt = now + interval;
      } else {
        // If now + interval would pass Long.MAX_VALUE, the raw interval is stored instead, which
        // is still a time far in the future.
        this.expiresAt = interval;
      }
    } else {
      this.expired = true;
    }
  }

  public final long getExpiresAt() {
    return this.expiresAt;
  }

  public final long getInterval() {
    return this.interval;
  }

  public final CacheItem getValue() {
    return this.value;
  }

  public final Comparable getKey() {
    return this.key;
  }

  @Override
  public final boolean equals(Object other) {
    return other instanceof CacheEntry && this.value.equals(((CacheEntry) other).value);
  }

  @Override
  public final int hashCode() {
    return this.value.hashCode();
  }

  @Override
  public final String toString() {
    return this.value.toString();
  }

  public final boolean isExpired() {
    return this.expired;
  }

  public final void setExpired(boolean expired) {
    this.expired = expired;
  }
}
