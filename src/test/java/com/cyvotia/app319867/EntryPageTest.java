/*
 * Tests the entry screen reached by tapping a feed row: the generated HTML, link handling, the
 * share and link menu items and going back. It then covers entries that are forwarded elsewhere
 * instead of shown, and SchemeRouter on its own. The page HTML is checked from what the WebView
 * was given.
 */
package com.cyvotia.app319867;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Menu;

import com.cyvotia.app319867.activity.MainActivity;
import com.cyvotia.app319867.activity.MapViewActivity;
import com.cyvotia.app319867.activity.WebViewActivity;
import com.cyvotia.app319867.util.StreamUtils;
import com.cyvotia.app319867.web.SchemeRouter;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.robolectric.fakes.RoboMenu;

public class EntryPageTest extends EntryTestCase {

    @Test
    public void tappedRowShowsTheEntryAndItsMenu() throws Exception {
        installBrowser();
        WebViewActivity page = openEntry("Harbor festival opens this weekend");

        android.webkit.WebView web = (android.webkit.WebView) page.findViewById(R.id.feed_entry_webview);
        // The page is loaded as data with the news folder as its base URL, so relative links
        // resolve against it.
        assertEquals("http://localhost:8765/news/", shadowOf(web).getLastLoadDataWithBaseURL().baseUrl);
        String html = pageHtml(page);
        assertTrue(html, html.contains(">Harbor festival opens this weekend</p>"));
        assertTrue(html, html.contains(">Ann Lee</p>"));
        // The expected date is formatted in the test's default time zone and locale, which the
        // page must match.
        String date = new SimpleDateFormat("dd MMM yyyy h:mm a").format(Date.from(Instant.parse("2024-06-03T08:30:00Z")));
        assertTrue(html, html.contains(">" + date + "</p>"));
        assertTrue(html, html.contains("Boats, music and food stalls line the quay"));
        assertTrue(html, html.contains("<a href=\"http://localhost:8765/news/festival-programme\">"));
        // The whole bundled main.css must appear inline in the page.
        assertTrue(html, html.contains(StreamUtils.readString(app.getAssets().open("main.css"))));
        assertTrue(html, html.contains("<style>body { font-family: sans-serif; }"));
        assertTrue(html, html.contains("<script>document.documentElement.className += ' harbor-news';</script>"));

        // A plain http link in the page leaves the app as a VIEW intent with the same URL.
        tapLink(page, "http://localhost:8765/news/festival-programme");
        assertEquals("http://localhost:8765/news/festival-programme", shadowOf(page).getNextStartedActivity().getDataString());

        Menu menu = new RoboMenu(page);
        // The menu is created before selection so that its items exist.
        page.onCreateOptionsMenu(menu);
        assertTrue(page.onOptionsItemSelected(menu.findItem(R.id.mnu_share)));
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The shared text is inside the chooser's EXTRA_INTENT, not on the chooser itself.
        String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Harbor festival opens this weekend")
                && text.contains("http://localhost:8765/news/harbor-festival"));
        assertTrue(page.onOptionsItemSelected(menu.findItem(R.id.mnu_link)));
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://localhost:8765/news/harbor-festival", view.getDataString());

        // Back explicitly starts the main screen and finishes this one.
        page.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }

    @Test
    public void geoOnlyYoutubeAndLinklessEntries() throws Exception {
        installBrowser();
        // A relative path, read from the working folder: the feed file is served with one link
        // pointed at youtube.com and another removed.
        String news = new String(Files.readAllBytes(Paths.get("stubs/appserver/files/feeds/news.xml")), "UTF-8");
        server.put("/feeds/news.xml", news
                .replace("<link>http://localhost:8765/news/harbor-festival</link>",
                        "<link>http://www.youtube.com/watch?v=harbor-festival</link>")
                .replace("<link>http://localhost:8765/news/pier-bench</link>", ""));

        // An entry with coordinates forwards to the map screen, with latitude, longitude and title
        // as string extras.
        WebViewActivity geo = openEntry("Lighthouse open day");
        Intent map = shadowOf(geo).getNextStartedActivity();
        assertEquals(MapViewActivity.class.getName(), map.getComponent().getClassName());
        assertEquals("44.6476", map.getStringExtra("lat"));
        assertEquals("-63.5728", map.getStringExtra("long"));
        assertEquals("Lighthouse open day", map.getStringExtra("caption"));

        // An entry whose link is on youtube.com is handed to another app instead of being shown.
        WebViewActivity youtube = openEntry("Harbor festival opens this weekend");
        Intent out = shadowOf(youtube).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("http://www.youtube.com/watch?v=harbor-festival", out.getDataString());

        // Without a link the body still shows, but the share and link items are disabled.
        WebViewActivity linkless = openEntry("New bench on the pier");
        assertTrue(pageHtml(linkless).contains("A new bench now faces the sunset"));
        Menu menu = new RoboMenu(linkless);
        linkless.onCreateOptionsMenu(menu);
        assertFalse(menu.findItem(R.id.mnu_share).isEnabled());
        assertFalse(menu.findItem(R.id.mnu_link).isEnabled());
    }

    @Test
    public void schemeRouterMatchesSchemesIgnoringCaseAndSpacesAndSendsOtherLinksOut() {
        List<String> calls = new ArrayList<>();
        // The four handlers record, in order, which one ran and with what URL.
        SchemeRouter router = new SchemeRouter(url -> calls.add("audio " + url), url -> calls.add("video " + url),
                url -> calls.add("map " + url), url -> calls.add("out " + url));
        // The cases are a leading space, upper case, a trailing space, and a scheme name inside an
        // http URL's path; that last one must go out, not to audio.
        for (String url : new String[] {" PlayAudio://a", "PLAYVIDEO://b", "ShowMap://c ", "http://localhost/playaudio://d"}) {
            assertTrue(url, router.shouldOverrideUrlLoading(null, url));
        }
        // Each handler gets the URL unchanged, spaces and case included; trimming and case folding
        // only affect the match.
        assertEquals(Arrays.asList("audio  PlayAudio://a", "video PLAYVIDEO://b", "map ShowMap://c ",
                "out http://localhost/playaudio://d"), calls);
    }
}
