/*
 * Items passed to ListSynchronizer.sync must implement this; their identifier is matched against
 * the remote id collection.
 */
package com.cyvotia.app319867.data;

public interface Identifiable {
    Object getIdentifier();
}
