/*
 * Reconciles a newly received list with locally stored items. Subclasses supply the local items
 * and the ids to match against, then receive the items to insert and the leftover local items.
 * sync builds both sets, counts each item it handles in a SyncResult, and sends a percent progress
 * message after each one. It modifies the collections returned by getLocalItems and getRemoteIds,
 * removing entries from one and clearing the other.
 */
package com.cyvotia.app319867.data;

import com.cyvotia.app319867.callback.MessageCallback;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class ListSynchronizer {
    public abstract Collection getLocalItems();

    public abstract Collection getRemoteIds(Collection collection);

    public abstract int insertItems(Collection collection);

    public abstract int updateItems(Collection collection);

    public final SyncResult sync(Collection updatedList, MessageCallback messageHandler) {
        SyncResult result = new SyncResult();
        Collection foreignIds = getRemoteIds(updatedList);
        Collection localItems = getLocalItems();
        // Local items still present after the matched ids are removed are the ones absent from the
        // new list; they go to forDelete.
        if (!(localItems == null || foreignIds == null)) {
            localItems.removeAll(foreignIds);
        }
        int localIdsCount = localItems == null ? 0 : localItems.size();
        // Progress total; for example, 3 incoming items and 2 leftover local items give 5.
        int itemCount = updatedList.size() + localIdsCount;
        List forInsert = new LinkedList();
        List forDelete = new LinkedList();
        // With no ids to match against, every incoming item is inserted.
        if (foreignIds == null || foreignIds.size() <= 0) {
            Iterator it = updatedList.iterator();
            while (it.hasNext()) {
                forInsert.add((Identifiable) it.next());
                result.processedCount++;
                reportProgress(result, messageHandler, itemCount);
            }
        } else {
            Iterator it = updatedList.iterator();
            while (it.hasNext()) {
                Identifiable item = (Identifiable) it.next();
                Object id = item.getIdentifier();
                if (!foreignIds.contains(id)) {
                    forInsert.add(item);
                }
                // The id is removed after its first match. A later item with the same identifier
                // is therefore not found again and goes to forInsert.
                foreignIds.remove(id);
                result.processedCount++;
                reportProgress(result, messageHandler, itemCount);
            }
            foreignIds.clear();
        }
        if (localItems != null && localItems.size() > 0) {
            for (Object localItem : localItems) {
                forDelete.add(localItem);
                result.processedCount++;
                reportProgress(result, messageHandler, itemCount);
            }
        }
        if (forInsert.size() > 0) {
            result.addedCount = insertItems(forInsert);
        }
        if (forDelete.size() > 0) {
            // Leftover local items are passed to updateItems, and its return value is recorded as
            // removedCount.
            result.removedCount = updateItems(forDelete);
        }
        return result;
    }

    private static void reportProgress(SyncResult result, MessageCallback callback, int total) {
        if (callback != null) {
            // For example, after 1 of 5 items, round(0.2 * 100) = 20, giving "Updating...20%".
            // This is called only inside the loops, where total is at least 1.
            int progress = Math.round(((float) result.processedCount / total) * 100.0f);
            StringBuilder sb = new StringBuilder("Updating...");
            sb.append(String.valueOf(progress)).append("%");
            callback.onMessage(sb.toString());
        }
    }
}
