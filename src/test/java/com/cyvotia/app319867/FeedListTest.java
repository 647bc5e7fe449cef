/*
 * Checks the main screen's feed list against feeds served by the local test server, and also
 * checks the store's schema script parser and runner. startMain reaches MainActivity through
 * SplashActivity and waits for an exact row count. row flattens one row's texts and icon
 * visibilities into a single string, so each expected row takes one assertEquals. onScreen
 * advances the main looper frame by frame while it polls, and imageLoaded reads the image cache's
 * own entry for a URL. png and item build the fixtures that the image-size test puts on the server
 * before main starts.
 */
package com.cyvotia.app319867;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app319867.activity.MainActivity;
import com.cyvotia.app319867.activity.SplashActivity;
import com.cyvotia.app319867.image.cache.ImageCacheRef;
import com.cyvotia.app319867.script.ScriptConfig;
import com.cyvotia.app319867.script.ScriptStatement;
import com.cyvotia.app319867.script.SqliteScriptRunner;
import com.cyvotia.app319867.util.DateFormats;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.Instant;
import java.util.Date;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import org.junit.Test;

public class FeedListTest extends AppTestCase {

    static final String IMAGES = "http://localhost:8765/images/";

    /** Starts the app as the launcher does and waits for the first feed's rows. */
    static ListView startMain(AppTestCase test, int rows) throws Exception {
        MainActivity main = test.follow(test.launch(SplashActivity.class, new Intent()), MainActivity.class);
        ListView list = (ListView) main.findViewById(R.id.feedview);
        // The count must match exactly, so a partly loaded list does not end the wait early.
        waitFor("rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == rows);
        return list;
    }

    /** Waits while the screen draws a frame every 16 ms, as a phone's does, until the condition holds. */
    static void onScreen(String what, BooleanSupplier condition) throws InterruptedException {
        waitFor(what + " on screen", () -> {
            // Each poll moves the main looper's clock by 16 ms and runs what is due, so work
            // posted to the main thread, such as layout, gets to run between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            return condition.getAsBoolean();
        });
    }

    static boolean imageLoaded(String url) {
        // Reads the cache's state for the URL, which shows the download finished even when no
        // visible row displays the image.
        return ((ImageCacheRef) SystemManager.getInstance().getImageCache().getImageCache().get(url)).isLoaded();
    }

    /** Title, summary, author, date, then V for each visible icon among image/audio/video/geo. */
    static String row(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        StringBuilder s = new StringBuilder();
        // Every text field is followed by " | ", so an empty summary shows as two separators with
        // two spaces between them, as the lighthouse row expects.
        for (int id : new int[] {R.id.entryTitle, R.id.entryDescription, R.id.authorName, R.id.pubDate}) {
            s.append(((TextView) row.findViewById(id)).getText()).append(" | ");
        }
        for (int id : new int[] {R.id.entryIcon, R.id.entryAudioIcon, R.id.entryMovieIcon, R.id.entryGeoIcon}) {
            // Icons are printed in a fixed order: image, audio, video, geo. For example "-V--"
            // means only the audio icon is visible.
            s.append(row.findViewById(id).getVisibility() == View.VISIBLE ? "V" : "-");
        }
        return s.toString();
    }

    static String date(String iso) {
        // Formats an ISO instant with the app's own display format, so the expected dates match
        // what rows show.
        return DateFormats.dateTimeFormat.format(Date.from(Instant.parse(iso)));
    }

    @Test
    public void mainScreenListsTheServedFeed() throws Exception {
        ListView list = startMain(this, 5);
        MainActivity main = (MainActivity) list.getContext();
        // Waiting until the first row's thumbnail is shown forces the visible rows to be laid out
        // and bound.
        onScreen("the first row's thumbnail",
                () -> list.getChildCount() > 0 && list.getChildAt(0).findViewById(R.id.entryIcon).isShown());
        row(list, 4); // binding a row requests its image
        waitFor("the small image", () -> imageLoaded(IMAGES + "small.png"));

        // The title bar shows the app name and the slider shows the current section, News.
        assertEquals("Harbor Town News", ((TextView) main.findViewById(R.id.titletext)).getText().toString());
        assertEquals("News", ((TextView) main.findViewById(R.id.slider_text)).getText().toString());
        assertEquals("Harbor festival opens this weekend | Boats, music and food stalls line the quay from"
                + " Saturday morning. The full programme is at http://localhost:8765/news/festival-programme"
                + " and questions go to festival@localhost. | Ann Lee | " + date("2024-06-03T08:30:00Z")
                + " | V---", row(list, 0));
        assertEquals("Interview with the harbor master | The harbor master talks about the new moorings and"
                + " the summer season. | Ben Ortiz | " + date("2024-06-02T17:15:00Z") + " | -V--", row(list, 1));
        assertEquals("Ferry timetable changes on video | A short film explains the new ferry times. It is also"
                + " on YouTube . | Cara Novak | " + date("2024-06-01T12:00:00Z") + " | --V-", row(list, 2));
        assertEquals("Lighthouse open day |  | Dev Patel | " + date("2024-05-31T10:45:00Z") + " | ---V",
                row(list, 3));
        assertEquals("New bench on the pier | A new bench now faces the sunset at the end of the pier."
                + " | Eve Martin | " + date("2024-05-30T16:20:00Z") + " | ----", row(list, 4));
    }

    /** The store's schema scripts: statement text as written, and a bad dependency skips only its statement. */
    @Test
    public void schemaScriptKeepsStatementTextAndRunsPastBadDependencies() throws Exception {
        // Statements t and m are checks with expected results; a depends on t and b depends on m.
        // The &amp; in b's text must come back as a plain ampersand.
        ScriptConfig script = ScriptConfig.parse(new ByteArrayInputStream(("<statements>"
                + "<statement id='t' dependent='true' type='number' condition='equal' result='1'>SELECT 1</statement>"
                + "<statement id='m' dependent='true' type='integer' condition='equal' result='1' mode='query'>SELECT 'n', 1</statement>"
                + "<statement id='a' depends='t' mode='update'>CREATE TABLE A (x)</statement>"
                + "<statement id='b' depends='m' mode='update'>CREATE TABLE B (x DEFAULT 'a &amp; b')</statement>"
                + "</statements>").getBytes(StandardCharsets.UTF_8)));
        assertEquals("CREATE TABLE B (x DEFAULT 'a & b')", ((ScriptStatement) script.getStatements().get("b")).getText());
        // create(null) gives an in-memory database, so the tables are gone once it is closed.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // A result of 1 from two updates shows that one failing check skipped only its own
        // dependent statement, not the rest of the script.
        assertEquals(1, new SqliteScriptRunner(db, null).runScripts(script.getStatements()));
        db.close();
    }

    static byte[] png(int width, int height) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // An all-black image of the given size; the tests only use its dimensions.
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    static String item(int day, String title, String media) {
        // The title is also appended to the guid, so items built with distinct titles get distinct
        // guids. media is inserted raw inside the item.
        return "<item><title>" + title + "</title><guid>http://localhost:8765/" + title + "</guid><pubDate>" + day
                + " May 2024 10:00:00 GMT</pubDate>" + media + "</item>";
    }

    @Test
    public void rowsShowImagesOfAtLeast100PxWidthPlusHeightThumbnailFirst() throws Exception {
        // 50x50 sums to 100 and should show an icon, 50x49 sums to 99 and should not, and 10x10 is
        // too small on its own.
        server.put("/images/w50h50.png", png(50, 50));
        server.put("/images/w50h49.png", png(50, 49));
        server.put("/images/w10h10.png", png(10, 10));
        server.put("/feeds/news.xml", "<rss xmlns:media='http://search.yahoo.com/mrss/'><channel><title>T</title>"
                + item(4, "sum100", "<enclosure url='" + IMAGES + "w50h50.png' type='image/png'/>")
                + item(3, "sum99", "<enclosure url='" + IMAGES + "w50h49.png' type='image/png'/>")
                + item(2, "thumb", "<enclosure url='" + IMAGES + "w10h10.png' type='image/png'/>"
                        + "<media:thumbnail url='" + IMAGES + "w50h50.png'/>")
                + item(1, "none", "") + "</channel></rss>");
        ListView list = startMain(this, 4);
        for (int i = 0; i < 4; i++) {
            // Binding each row starts its image request, and the wait below needs both real
            // downloads to finish.
            row(list, i);
        }
        waitFor("the images", () -> imageLoaded(IMAGES + "w50h50.png") && imageLoaded(IMAGES + "w50h49.png"));

        String icons = "";
        View recycled = null;
        for (int i = 0; i < 4; i++) {
            // Reusing the previous view checks that binding resets the icon: sum99 is bound into
            // the view that just showed sum100's icon and must hide it.
            recycled = list.getAdapter().getView(i, recycled, list);
            TextView title = (TextView) recycled.findViewById(R.id.entryTitle);
            icons += title.getText() + "=" + recycled.findViewById(R.id.entryIcon).getVisibility() + " ";
        }
        // 0 is View.VISIBLE and 8 is View.GONE.
        assertEquals("sum100=0 sum99=8 thumb=0 none=8 ", icons);
    }
}
