/*
 * Tests ListSynchronizer.sync against an in-memory Store that logs inserts as +id and retirements
 * as -id. Store answers the synchronizer's questions: which ids are stored locally and which
 * incoming items are already known, and it reports how many rows it inserted or updated. sync()
 * joins the log with the SyncResult counts into one string for comparison.
 */
package com.cyvotia.app319867.data;

import static org.junit.Assert.assertEquals;

import com.cyvotia.app319867.callback.MessageCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;

public class ListSynchronizerTest {

    /** A store of ids: the feed's own items, plus all ids known to the store. */
    static final class Store extends ListSynchronizer {
        /**
         * local holds the feed's own ids; known starts equal to it, and getRemoteIds checks
         * incoming ids against it.
         */
        final TreeSet<String> local = new TreeSet<String>();
        final TreeSet<String> known = new TreeSet<String>();
        final List<String> log = new ArrayList<String>();

        Store(String... ids) {
            local.addAll(Arrays.asList(ids));
            known.addAll(local);
        }

        /** Null when nothing is stored yet. */
        @Override
        public Collection getLocalItems() {
            // Returns a copy, so the synchronizer cannot change local through it.
            return local.isEmpty() ? null : new TreeSet<String>(local);
        }

        @Override
        public Collection getRemoteIds(Collection items) {
            // An empty incoming list gives null rather than an empty set.
            if (items.isEmpty()) {
                return null;
            }
            TreeSet<String> ids = new TreeSet<String>();
            for (Object item : items) {
                String id = (String) ((Identifiable) item).getIdentifier();
                // Only incoming ids that are already known are returned; the rest count as new and
                // get inserted.
                if (known.contains(id)) {
                    ids.add(id);
                }
            }
            return ids;
        }

        @Override
        public int insertItems(Collection items) {
            for (Object item : items) {
                log.add("+" + ((Identifiable) item).getIdentifier());
            }
            return items.size();
        }

        @Override
        public int updateItems(Collection ids) {
            for (Object id : ids) {
                log.add("-" + id);
            }
            return ids.size();
        }
    }

    static List<Identifiable> items(String... ids) {
        List<Identifiable> list = new ArrayList<Identifiable>();
        for (String id : ids) {
            // Each lambda is an Identifiable whose identifier is the given id.
            list.add(() -> id);
        }
        return list;
    }

    static String sync(Store store, List<Identifiable> items, List<String> messages) {
        MessageCallback callback = messages::add;
        SyncResult r = store.sync(items, callback);
        return store.log + " added=" + r.addedCount + " removed=" + r.removedCount + " processed=" + r.processedCount;
    }

    @Test
    public void insertsNewItemsAndRetiresTheOnesThatLeft() {
        List<String> messages = new ArrayList<String>();
        // Worked case: local a, b, c against incoming b, d, c, e. d and e are new, a has left, b
        // and c stay. processed 5 is the four incoming items plus the one retired id.
        assertEquals("[+d, +e, -a] added=2 removed=1 processed=5",
                sync(new Store("a", "b", "c"), items("b", "d", "c", "e"), messages));
        assertEquals("Updating...100%", messages.get(messages.size() - 1));
        // This run sends five progress messages, and the last one reports 100%.
        assertEquals(5, messages.size());

        assertEquals("[+x, +y] added=2 removed=0 processed=2", sync(new Store(), items("x", "y"), messages));
        assertEquals("[+x, -a, -b] added=1 removed=2 processed=3", sync(new Store("a", "b"), items("x"), messages));
        // An empty incoming list still retires every local id.
        assertEquals("[-a] added=0 removed=1 processed=1", sync(new Store("a"), items(), messages));
        assertEquals("[] added=0 removed=0 processed=2", sync(new Store("a", "b"), items("a", "b"), messages));
    }
}
