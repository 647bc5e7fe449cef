package com.cyvotia.app319867.cache;

import android.content.Context;

/**
 * A cacheable value that is removed, sized, saved and loaded against a Context.
 */
public abstract interface CacheItem
{
  public abstract boolean onRemove(Context context, boolean force);
  
  public abstract long getSize(Context context);
  
  public abstract boolean trySave(Context context);
  
  public abstract boolean tryLoad(Context context);
  
  public abstract Comparable getKey();
}
