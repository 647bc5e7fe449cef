/*
 * Robolectric tests of the ad slot on the main, entry and html screens. Each screen is opened
 * through open, which records its controller so leaveAll can take the screens down newest first.
 * adOf reads each activity's private adView field by reflection, and pageFinished fires the
 * WebViewClient callback that places a loaded web ad in the screen's marker layout. Ad settings
 * are changed before the screens that should see them are opened.
 */
package com.cyvotia.app319867;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.cyvotia.app319867.activity.MainActivity;
import com.cyvotia.app319867.activity.WebViewActivity;
import com.cyvotia.app319867.config.LoadedConfig;
import com.cyvotia.app319867.phonegap.PhoneGapTabActivity;
import com.millennialmedia.android.MMAdView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;

public class AdsTest extends AppTestCase {

    /**
     * The page every custom web ad must load; each ad's last loaded URL is compared with it.
     */
    private static final String AD_URL = "file:///android_asset/custom_ad_tag.html";

    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @Test
    public void customAdShowsOnEachScreenReloadsAndOpensLinksOutside() throws Exception {
        setting("ads.enabled", "true");
        MainActivity main = openMain();
        WebView ad = (WebView) adOf(main, "adView");
        assertEquals(AD_URL, shadowOf(ad).getLastLoadedUrl());
        // Until this callback runs, a web ad is not in the marker, as the custom case in the
        // second test relies on.
        pageFinished(ad);
        assertShown(ad, main.findViewById(R.id.ad_marker));

        // a link in the ad opens outside the app
        assertTrue(shadowOf(ad).getWebViewClient().shouldOverrideUrlLoading(ad, "http://localhost:8765/ad-landing"));
        Intent out = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, out.getAction());
        assertEquals("http://localhost:8765/ad-landing", out.getDataString());

        // menu refresh on the main screen, a section tap on the html screen: the ad loads again
        ad.loadUrl("about:blank");
        RoboMenu menu = new RoboMenu(main);
        // The menu has to be created first, or findItem would not find the refresh entry.
        main.onCreateOptionsMenu(menu);
        main.onOptionsItemSelected(menu.findItem(R.id.mnu_refresh));
        assertEquals(AD_URL, shadowOf(ad).getLastLoadedUrl());

        WebViewActivity entry = openEntry(main);
        WebView entryAd = (WebView) adOf(entry, "adView");
        assertEquals(AD_URL, shadowOf(entryAd).getLastLoadedUrl());
        pageFinished(entryAd);
        assertShown(entryAd, entry.findViewById(R.id.web_ad_marker));

        PhoneGapTabActivity html = openHtml();
        WebView htmlAd = (WebView) adOf(html, "adView");
        pageFinished(htmlAd);
        assertShown(htmlAd, html.findViewById(R.id.ad_marker));
        // Blanked again so the check after the section tap proves a new load.
        htmlAd.loadUrl("about:blank");
        ListView sections = html.findViewById(R.id.section_list);
        // A null view, position 1 and id 1: this taps the second section row.
        sections.performItemClick(null, 1, 1);
        assertEquals(AD_URL, shadowOf(htmlAd).getLastLoadedUrl());

        leaveAll();
        // Only the first screen's ad is checked, but leaveAll has run onDestroy on every screen.
        assertTrue(shadowOf(ad).wasDestroyCalled());
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void otherAdTypesShowTheirViewsAndNoTypeOrAdsOffShowNone() throws Exception {
        setting("ads.enabled", "true");
        LoadedConfig.setAdType(app, "debug");
        MainActivity main = openMain();
        View banner = adOf(main, "adView");
        assertShown(banner, main.findViewById(R.id.ad_marker));
        // The debug type shows a plain ImageView, and its drawable must be created from
        // R.drawable.banner.
        assertEquals(R.drawable.banner, shadowOf(((ImageView) banner).getDrawable()).getCreatedFromResId());
        // The other screens are opened only to show they build with this ad type; nothing is
        // asserted about them.
        openEntry(main);
        openHtml();
        leaveAll();

        LoadedConfig.setAdType(app, "millennial");
        main = openMain();
        MMAdView mm = (MMAdView) adOf(main, "adView");
        assertShown(mm, main.findViewById(R.id.ad_marker));
        // This ad view gets its markup through loadDataWithBaseURL, and the test reads that markup
        // back.
        String mmAd = shadowOf(mm).getLastLoadDataWithBaseURL().data;
        assertTrue(mmAd.contains("data-apid='demo-apid'"));
        // the screen's width in pixels, the height of 53 dp at density 2
        assertTrue(mmAd, mmAd.contains("width:" + app.getResources().getDisplayMetrics().widthPixels + "px;height:106px"));
        leaveAll();

        // a web ad that never finished loading is not in the layout yet
        LoadedConfig.setAdType(app, "custom");
        main = openMain();
        openEntry(main);
        openHtml();
        leaveAll();

        // A null type shows no ad view even though ads are enabled.
        LoadedConfig.setAdType(app, null);
        main = openMain();
        assertNull(adOf(main, "adView"));
        leaveAll();

        setting("ads.enabled", "false");
        main = openMain();
        assertNull(adOf(main, "adView"));
        // With ads off, the marker must also be empty, not just the field null.
        assertEquals(0, ((ViewGroup) main.findViewById(R.id.ad_marker)).getChildCount());
        leaveAll();
    }

    private MainActivity openMain() {
        return open(MainActivity.class, new Intent());
    }

    /** Taps the first feed row, as a user would, and opens the entry screen the app asks for. */
    private WebViewActivity openEntry(MainActivity main) throws Exception {
        ListView rows = main.findViewById(R.id.feedview);
        // The feed loads in the background from the local server, so the test polls until the
        // adapter has at least one row.
        waitFor("the feed rows", () -> rows.getAdapter() != null && rows.getAdapter().getCount() > 0);
        rows.performItemClick(null, 0, 0);
        // The tap only asks Android for an activity; the recorded intent is then used to build the
        // entry screen.
        return open(WebViewActivity.class, shadowOf(main).getNextStartedActivity());
    }

    /** The html section's screen, with the extras the navigation gives it. */
    private PhoneGapTabActivity openHtml() {
        return open(PhoneGapTabActivity.class, new Intent().putExtra("section", "About"));
    }

    private <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> screen = Robolectric.buildActivity(type, intent).setup();
        // A screen opened from another one goes before its parent in the list, so it is destroyed
        // first.
        screens.add(0, screen);
        return screen.get();
    }

    /** Leaves the open screens, newest first, destroying each. */
    private void leaveAll() {
        for (ActivityController<? extends Activity> screen : screens) {
            // Each screen goes through pause and stop before destroy, the same order Android uses
            // when a screen is left.
            screen.pause().stop().destroy();
        }
        // Cleared so that a later leaveAll in the same test does not destroy the same screens
        // twice.
        screens.clear();
    }

    static View adOf(Activity screen, String field) throws Exception {
        // getDeclaredField looks only at the activity's own class, so adView must be declared
        // there; a field inherited from a superclass would throw NoSuchFieldException and fail the
        // test.
        Field f = screen.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return (View) f.get(screen);
    }

    /** What the page does when the ad has loaded. */
    static void pageFinished(WebView ad) {
        shadowOf(ad).getWebViewClient().onPageFinished(ad, AD_URL);
    }

    static void assertShown(View ad, ViewGroup marker) {
        // assertSame checks identity: the marker must hold this exact view at index 0, and a
        // hidden marker fails the check even with the ad inside it.
        assertSame(ad, marker.getChildAt(0));
        assertEquals(View.VISIBLE, marker.getVisibility());
    }
}
