/*
 * Base class for main-screen tests: starts and closes MainActivity, reads the titles in its feed
 * list, checks which paths the server was asked for, finds menu items and builds altered copies of
 * the bundled news feed. Subclasses put the string from news() on the server under NEWS, trigger a
 * refresh, then poll titles() with waitFor, since the list fills asynchronously.
 */
package com.cyvotia.app319867;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.ListAdapter;
import android.widget.ListView;

import appserver.AppServer;

import com.cyvotia.app319867.activity.MainActivity;
import com.cyvotia.app319867.feed.components.Entity;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;

/** Steps on the main screen shared by the refresh, offline and image cache tests. */
public abstract class UpkeepTestCase extends AppTestCase {

    /**
     * The news feed's path both on the server and under stubs/appserver/files, where news() reads
     * its base copy.
     */
    protected static final String NEWS = "/feeds/news.xml";

    /** Starts the main screen as the splash does, and waits until it lists at least one row. */
    protected final ActivityController<MainActivity> startMain() throws Exception {
        ActivityController<MainActivity> controller = launchMain();
        waitFor("the feed rows", () -> !titles(controller.get()).isEmpty());
        return controller;
    }

    protected final ActivityController<MainActivity> launchMain() {
        Intent intent = new Intent(app, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // setup() takes the activity through create, start and resume before returning the
        // controller.
        return Robolectric.buildActivity(MainActivity.class, intent).setup();
    }

    /** The back key's end of the main screen: Android pauses, stops and destroys it. */
    protected static void close(ActivityController<MainActivity> controller) {
        controller.pause().stop().destroy();
    }

    protected static List<String> titles(MainActivity main) {
        List<String> titles = new ArrayList<String>();
        ListAdapter rows = ((ListView) main.findViewById(R.id.feedview)).getAdapter();
        // rows is null until the list gets its adapter; the loop then yields an empty list, which
        // startMain's wait treats as not ready.
        for (int i = 0; rows != null && i < rows.getCount(); i++) {
            // Items are cast to Entity, so the adapter must hold Entity objects.
            titles.add(((Entity) rows.getItem(i)).getTitle());
        }
        return titles;
    }

    /** Whether the server was asked for this path since its requests were last cleared. */
    protected final boolean requested(String path) {
        for (AppServer.Request request : server.getRequests()) {
            if (request.path.equals(path)) {
                return true;
            }
        }
        return false;
    }

    /** The item with this id from the menu the activity inflates. */
    protected static MenuItem menuItem(MainActivity main, int id) {
        RoboMenu menu = new RoboMenu(main);
        // The activity must inflate its menu into the RoboMenu before findItem can find the id.
        main.onCreateOptionsMenu(menu);
        return menu.findItem(id);
    }

    /** news.xml with the item holding {@code drop} left out and, when given, a new item first. */
    protected static String news(String drop, String addTitle, String addImage) throws Exception {
        String xml = new String(Files.readAllBytes(Paths.get("stubs/appserver/files" + NEWS)), StandardCharsets.UTF_8);
        if (drop != null) {
            // drop is used as a regex. The pattern removes each item whose text contains it before
            // that item's own </item>, and (?s) lets the match span lines. An alternation such as
            // "a|b|c" removes several items at once.
            xml = xml.replaceAll("(?s)<item>(?:(?!</item>).)*(?:" + drop + ").*?</item>", "");
        }
        if (addTitle != null) {
            // The link ends with the title's length, such as /news/16 for "Harbor swim race", so
            // two added titles of equal length share a url.
            String item = "<item><title>" + addTitle + "</title><link>http://localhost:8765/news/" + addTitle.length()
                    + "</link><pubDate>Tue, 04 Jun 2024 07:00:00 GMT</pubDate><description>New.</description>"
                    + (addImage == null ? "" : "<enclosure url=\"http://localhost:8765" + addImage + "\" type=\"image/png\"/>")
                    + "</item>";
            // quoteReplacement stops $ or \ in the title from being read as group references; the
            // new item goes before the first existing one, so it lists first.
            xml = xml.replaceFirst("<item>", Matcher.quoteReplacement(item) + "<item>");
        }
        return xml;
    }
}
