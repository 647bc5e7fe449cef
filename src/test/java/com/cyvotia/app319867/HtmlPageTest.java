/*
 * Drives the About section. The test opens PhoneGapTabActivity from main's section list, checks
 * its title, section drawer and ad, then starts the embedded PhoneGap activity group by hand and
 * checks that it loads the bundled index page. Picking a section in the tab screen's drawer
 * finishes that screen with a result, and back hands the result to main, which must then show the
 * picked section's feed. EmbeddedActivities replaces LocalActivityManager for this test and keeps
 * the activities it starts by id, so getActivity can return them.
 */
package com.cyvotia.app319867;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app319867.activity.MainActivity;
import com.cyvotia.app319867.phonegap.PhoneGapActivityGroup;
import com.cyvotia.app319867.phonegap.PhoneGapTabActivity;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

public class HtmlPageTest extends AppTestCase {

    private static final String PAGE = "file:///android_asset/www/index.html";

    @Test
    @Config(shadows = EmbeddedActivities.class)
    public void aboutShowsTheTabScreenWhoseDrawerOpensAnySectionOnMain() throws Exception {
        setting("ads.enabled", "true");
        ListView rows = FeedListTest.startMain(this, 5);
        MainActivity main = (MainActivity) rows.getContext();
        PhoneGapTabActivity tabs = about(main);
        assertEquals("About", ((TextView) tabs.findViewById(R.id.slider_text)).getText().toString());
        assertEquals(6, ((ListView) tabs.findViewById(R.id.section_list)).getAdapter().getCount());
        WebView ad = (WebView) AdsTest.adOf(tabs, "adView");
        AdsTest.pageFinished(ad);
        AdsTest.assertShown(ad, tabs.findViewById(R.id.ad_marker));

        // The host's TabHost only records the tab; start its content as Android's TabHost does.
        Intent content = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag("PhoneGapActivityGroup")).getContentAsIntent();
        // Starting through the manager makes the shadow below build the group, and the group's own
        // manager, shadowed the same way, is then asked for PhoneGapActivity.
        tabs.getLocalActivityManager().startActivity("PhoneGapActivityGroup", content);
        Activity group = tabs.getLocalActivityManager().getActivity("PhoneGapActivityGroup");
        assertEquals(PAGE, loadedUrl(((PhoneGapActivityGroup) group).getLocalActivityManager().getActivity("PhoneGapActivity")));

        tapSection(tabs, 2, "Tech");
        back(main, tabs);
        // Tech serves two rows and News five, and the wait covers the new feed loading.
        waitFor("Tech", () -> SectionsTest.shown(main).equals("feedview Tech") && rows.getAdapter().getCount() == 2);

        tabs = about(main);
        // Leaving the tab screen without a pick keeps main on Tech.
        tabs.onBackPressed();
        back(main, tabs);
        assertEquals("feedview Tech", SectionsTest.shown(main));

        // The first section opens too: its position is handed back above RESULT_CANCELED.
        tabs = about(main);
        tapSection(tabs, 0, "News");
        back(main, tabs);
        waitFor("News", () -> SectionsTest.shown(main).equals("feedview News") && rows.getAdapter().getCount() == 5);
    }

    private PhoneGapTabActivity about(MainActivity main) throws Exception {
        tapSection(main, 5, "About");
        return follow(main, PhoneGapTabActivity.class);
    }

    /** Hands the finished tab screen's result to main, as Android does. */
    private static void back(MainActivity main, PhoneGapTabActivity tabs) {
        // The result is handed over only if the tab screen finished itself, so a drawer tap that
        // left it open fails here.
        assertTrue(tabs.isFinishing());
        // The tab screen's starting intent tells the shadow which pending request this result
        // answers.
        shadowOf(main).receiveResult(tabs.getIntent(), shadowOf(tabs).getResultCode(), null);
        // Runs the work main posts in response, such as switching the shown section.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The host's part of LocalActivityManager (Robolectric's ActivityThread cannot launch embedded
     * activities): creates and resumes the activity and hands over its window, as Android does.
     */
    @Implements(LocalActivityManager.class)
    public static class EmbeddedActivities {
        /**
         * Keyed by the id given to startActivity, so a second start under the same id replaces the
         * first in the map.
         */
        private final Map<String, Activity> started = new HashMap<>();

        @Implementation
        protected Window startActivity(String id, Intent intent) {
            try {
                Class<? extends Activity> type =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                // The activity is driven through create, start and resume, so the window returned
                // belongs to a running activity.
                Activity activity = Robolectric.buildActivity(type, intent).create().start().resume().get();
                started.put(id, activity);
                return activity.getWindow();
            } catch (ClassNotFoundException e) {
                // An intent naming a class that cannot be loaded fails at once as a bad argument.
                throw new IllegalArgumentException(e);
            }
        }

        @Implementation
        protected Activity getActivity(String id) {
            // Gives null for an id never started through this manager instance.
            return started.get(id);
        }
    }

    private static void tapSection(Activity screen, int position, String name) {
        ListView sections = screen.findViewById(R.id.section_list);
        // The row is built first so its name can be checked before the click; the position is also
        // passed as the id.
        View row = sections.getAdapter().getView(position, null, sections);
        assertEquals(name, ((TextView) row.findViewById(R.id.sectionName)).getText().toString());
        sections.performItemClick(row, position, position);
    }

    private static String loadedUrl(Activity page) {
        // Takes the first child of the page's content view to be its WebView.
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(web).getLastLoadedUrl();
    }
}
