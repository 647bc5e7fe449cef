/*
 * Wraps a cache key with its owning cache and a timestamp. compareTo orders by timestamp, oldest
 * first, and breaks ties by the wrapped key in reverse natural order. equals and hashCode use
 * owner and key but ignore the timestamp, so two keys that compare unequal can still be equal.
 */
package com.cyvotia.app319867.cache;

final class CacheKey implements Comparable {
  private BaseCache owner;
  private long timestamp;
  Comparable key;

  CacheKey(BaseCache owner, Comparable key, long timestamp) {
    this.owner = owner;
    this.timestamp = timestamp;
    this.key = key;
  }

  @Override
  public final int compareTo(Object other) {
    CacheKey otherKey = (CacheKey) other;
    if (otherKey.timestamp > this.timestamp)
      return -1;
    if (otherKey.timestamp < this.timestamp)
      return 1;
    // The operands are reversed: with equal timestamps, key "a" against "b" returns
    // "b".compareTo("a") > 0, so "a" sorts after "b".
    return otherKey.key.compareTo(this.key);
  }

  @Override
  public final int hashCode() {
    // Result is 31 * (31 + owner hash) + key hash, where a null key contributes 0.
    int seed = 31 + this.owner.hashCode();
    int scaled = 31 * seed;
    int keyHash;
    if (this.key == null)
      keyHash = 0;
    else
      keyHash = this.key.hashCode();
    return scaled + keyHash;
  }

  @Override
  public final boolean equals(Object other) {
    if (this == other)
      return true;
    if (other == null)
      return false;
    if (getClass() != other.getClass())
      return false;
    CacheKey otherKey = (CacheKey) other;
    if (!this.owner.equals(otherKey.owner))
      return false;
    if (this.key == null) {
      if (otherKey.key != null)
        return false;
    } else if (!this.key.equals(otherKey.key))
      return false;
    return true;
  }

  @Override
  public final String toString() {
    return this.key.toString();
  }
}
