package com.cyvotia.app319867.cache;

import android.content.Context;

/**
 * A cacheable value whose validity, size, readiness and staleness are judged against a Context.
 */
public abstract interface CacheItem
{
  public abstract boolean checkValid(Context context, boolean force);
  
  public abstract long getSize(Context context);
  
  public abstract boolean isReady(Context context);
  
  public abstract boolean isStale(Context context);
  
  public abstract Comparable getKey();
}
