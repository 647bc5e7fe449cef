/*
 * Drives the main screen through a refresh and checks the result both in the list and in the
 * database tables. Each test puts an altered news feed from news() on the server, triggers a
 * refresh, and polls with waitFor until the list changes. count() and status() then query the
 * database through the app's DatabaseManager singleton, so the checks see what the app stored.
 */
package com.cyvotia.app319867;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.Cursor;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.cyvotia.app319867.activity.MainActivity;
import com.cyvotia.app319867.data.DatabaseManager;

import java.util.List;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

/** Refresh and entry upkeep. */
public class RefreshTest extends UpkeepTestCase {

    @Test
    public void touchOnRefreshIconShowsAddedEntryAndHidesRemovedOne() throws Exception {
        MainActivity main = startMain().get();
        // The feed drops the item that matches the pier bench text and leads with a new Harbor
        // swim race item, so one refresh must both add a row and remove one.
        server.put(NEWS, news("New bench on the pier", "Harbor swim race", null));

        View icon = main.findViewById(R.id.slider_refresh);
        Rect onScreen = new Rect();
        icon.getGlobalVisibleRect(onScreen);
        long now = SystemClock.uptimeMillis();
        // Taps the refresh icon by sending a down event at its on-screen centre to the drawer that
        // holds it, instead of calling a click handler.
        main.findViewById(R.id.slider).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                onScreen.centerX(), onScreen.centerY(), 0));
        waitFor("the refreshed rows", () -> titles(main).contains("Harbor swim race"));

        List<String> titles = titles(main);
        assertEquals("Harbor swim race", titles.get(0));
        assertFalse(titles.contains("New bench on the pier"));
        assertEquals(5, titles.size());
        // The dropped entry stays in Entity with status 1, while an entry still in the feed keeps
        // 0.
        assertEquals(1, status("http://localhost:8765/news/pier-bench"));
        assertEquals(0, status("http://localhost:8765/news/harbor-festival"));
    }

    @Test
    public void startPurgesHiddenEntriesBeyondMaxEntries() throws Exception {
        // With max.entries at 2, the next start may keep only two hidden entries.
        setting("max.entries", "2");
        ActivityController<MainActivity> first = startMain();
        server.put(NEWS, news("Interview with|Ferry timetable|Lighthouse", null, null));
        first.get().onOptionsItemSelected(menuItem(first.get(), R.id.mnu_refresh));
        waitFor("three entries hidden", () -> titles(first.get()).size() == 2);
        // Three entries are hidden but all five rows remain in Entity, so hiding does not delete.
        assertEquals(5, count("SELECT COUNT(*) FROM Entity"));
        close(first);

        startMain();
        // Worked numbers: five rows, three of them hidden, with a limit of 2, so the restart
        // removes one row and leaves four, two of them hidden.
        waitFor("the trim", () -> count("SELECT COUNT(*) FROM Entity") == 4);
        assertEquals(2, count("SELECT COUNT(*) FROM Entity WHERE status = 1"));
        assertEquals(4, count("SELECT COUNT(*) FROM FeedEntity"));
    }

    private int status(String url) {
        return count("SELECT status FROM Entity WHERE url = ?", url);
    }

    private int count(String sql, String... args) {
        try (Cursor c = DatabaseManager.getInstance().getHelper(app).getReadableDatabase().rawQuery(sql, args)) {
            // Gives -1 when the query returns no row, such as a url that is not in Entity, which
            // keeps that case apart from statuses 0 and 1.
            return c.moveToFirst() ? c.getInt(0) : -1;
        }
    }
}
