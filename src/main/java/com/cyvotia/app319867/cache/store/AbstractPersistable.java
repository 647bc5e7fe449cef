package com.cyvotia.app319867.cache.store;

/**
 * Represents an item in a cache that is able to get saved to persistent storage.
 */
public abstract class AbstractPersistable implements MapStateHolder {
}
