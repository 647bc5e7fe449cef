/*
 * Counters filled in by ListSynchronizer.sync. addedCount and removedCount stay 0 when nothing was
 * inserted or left over.
 */
package com.cyvotia.app319867.data;

public final class SyncResult {
    public int addedCount;
    public int processedCount;
    public int removedCount;
}
