/*
 * Base for tests that reach an entry page the way a user does, through the main screen's feed
 * list. tapRow launches MainActivity on its first call, keeps it in main, waits for the list
 * adapter to fill and clicks the row whose entity title matches. openEntry then follows main to
 * the WebViewActivity it started, and tapLink and pageHtml act on that page's WebView through its
 * Robolectric shadow. startAudioService and installBrowser set up the host so that bindService and
 * http(s) VIEW intents resolve, so they must run before the code that binds or opens links.
 */
package com.cyvotia.app319867;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.ListView;

import com.cyvotia.app319867.activity.MainActivity;
import com.cyvotia.app319867.activity.WebViewActivity;
import com.cyvotia.app319867.feed.FeedEntryAdapter;
import com.cyvotia.app319867.feed.components.Entity;
import com.cyvotia.app319867.media.audio.AudioService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowWebView;

/** Opens entry pages the way a user does: a tap on a row of the main screen's feed list. */
public abstract class EntryTestCase extends AppTestCase {

    /**
     * Address of the News feed on the local test server, for subclasses.
     */
    protected static final String NEWS = "http://localhost:8765/feeds/news.xml";

    /**
     * Set by the first tapRow and reused by later calls, so several rows can be tapped on one main
     * screen.
     */
    protected MainActivity main;

    /** Launches the main screen (once), waits for the News rows and taps the one with this title. */
    protected final void tapRow(String title) throws Exception {
        if (main == null) {
            main = launch(MainActivity.class, new Intent());
        }
        ListView rows = (ListView) main.findViewById(R.id.feedview);
        // Rows fill in only after the feed loads, and clicking earlier would find no row to match.
        waitFor("the feed rows", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        FeedEntryAdapter adapter = (FeedEntryAdapter) rows.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Titles are compared exactly and the loop returns at the first match, so when titles
            // are duplicated the earliest row is always the one tapped.
            if (title.equals(((Entity) adapter.getEntries().get(i)).getTitle())) {
                // A freshly built row view is passed because performItemClick needs a view, a
                // position and an id to hand to the list's listener.
                rows.performItemClick(adapter.getView(i, null, rows), i, adapter.getItemId(i));
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    protected final WebViewActivity openEntry(String title) throws Exception {
        tapRow(title);
        return follow(main, WebViewActivity.class);
    }

    /** Taps a link on the page: the WebView hands it to its client, as a page tap would. */
    protected static void tapLink(WebViewActivity page, String url) {
        android.webkit.WebView web = (android.webkit.WebView) page.findViewById(R.id.feed_entry_webview);
        // The client's return value is ignored, so the test sees only what the client itself does
        // with the URL.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    protected static String pageHtml(WebViewActivity page) {
        ShadowWebView web = shadowOf((android.webkit.WebView) page.findViewById(R.id.feed_entry_webview));
        // Gives null when the page never loaded data with a base URL, for example when it loaded a
        // plain URL instead.
        return web.getLastLoadDataWithBaseURL() == null ? null : web.getLastLoadDataWithBaseURL().data;
    }

    /** The audio service as the host runs it: created, and its binder handed to every bindService. */
    protected final AudioService startAudioService() {
        AudioService service = Robolectric.buildService(AudioService.class).create().get();
        // Once the binder is registered, every bindService for AudioService connects to this
        // instance.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, AudioService.class), service.onBind(null));
        return service;
    }

    /** A browser on the device, so VIEW intents for http(s) links resolve. */
    protected final void installBrowser() throws Exception {
        ComponentName browser = new ComponentName("org.example.browser", "org.example.browser.Browser");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("http");
        filter.addDataScheme("https");
        // addActivityIfNotPresent keeps a repeated call from adding the browser twice; the filter
        // then matches ACTION_VIEW in the default category for both schemes.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(browser, filter);
    }
}
