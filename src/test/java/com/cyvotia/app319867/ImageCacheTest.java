/*
 * Checks that the image cache survives the main screen going away. The first screen fetches the
 * festival's big image once, and closing that screen ends the image load queue thread. A fresh
 * main screen then finds the URL already in the cache and shows the thumbnail with no new request.
 * loadQueues counts the queue threads by name, and thumbnailShown reads the first laid-out row.
 */
package com.cyvotia.app319867;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.cyvotia.app319867.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The image cache is saved and stopped when the main screen goes and reloaded when it comes back. */
public class ImageCacheTest extends UpkeepTestCase {

    private static final String BIG = "/images/big.png";

    @Test
    public void thumbnailComesBackAfterRestartWithoutNewDownload() throws Exception {
        ActivityController<MainActivity> first = startMain();
        waitFor("the thumbnail", () -> thumbnailShown(first.get()));
        assertEquals(1, server.getRequests().stream().filter(r -> r.path.equals(BIG)).count());
        // Counted while the first screen is live, so a drop below this number shows that a queue
        // thread ended.
        long queues = loadQueues();
        close(first);
        waitFor("the image load queue to stop", () -> loadQueues() < queues);

        // Clears the request log, so the final check sees only traffic after the restart.
        server.clearRequests();
        ActivityController<MainActivity> second = Robolectric.buildActivity(MainActivity.class, first.getIntent()).create();
        // Created but not yet shown, so no row has asked the cache for an image.
        assertTrue(SystemManager.getInstance().getImageCache().getImageCache().keys().contains("http://localhost:8765" + BIG));
        MainActivity main = second.start().resume().visible().get();
        waitFor("the thumbnail after the restart", () -> thumbnailShown(main));
        assertFalse(requested(BIG));
    }

    /** How many image load queue threads are alive. */
    private static long loadQueues() {
        // Threads are matched by exact name, so every live thread with that name counts, whichever
        // screen started it.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("CacheableLoadDataTaskQueue")).count();
    }

    /** Whether the first row (the festival, with the big image) shows its thumbnail. */
    private static boolean thumbnailShown(MainActivity main) {
        ListView rows = (ListView) main.findViewById(R.id.feedview);
        // getChildAt gives null before any row is laid out, which counts as not shown.
        View row = rows.getChildAt(0);
        return row != null && row.findViewById(R.id.entryIcon).getVisibility() == View.VISIBLE;
    }
}
