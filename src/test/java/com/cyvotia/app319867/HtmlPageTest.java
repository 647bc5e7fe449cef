package com.cyvotia.app319867;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvotia.app319867.activity.MainActivity;
import com.cyvotia.app319867.activity.SplashActivity;
import com.cyvotia.app319867.phonegap.PhoneGapActivity;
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
    public void drawerOpensTheBundledPage() throws Exception {
        MainActivity main = mainScreen();
        tapSection(main, 5, "About");

        assertEquals(PAGE, loadedUrl(follow(main, PhoneGapActivity.class)));
    }

    @Test
    @Config(shadows = EmbeddedActivities.class)
    public void tabScreenShowsTitleHostsPageAndReturnsTappedSection() throws Exception {
        MainActivity main = mainScreen();
        PhoneGapTabActivity tabs = launch(PhoneGapTabActivity.class,
                new Intent(main, PhoneGapTabActivity.class).putExtra("section", "About"));
        assertEquals("About", ((TextView) tabs.findViewById(R.id.slider_text)).getText().toString());

        // The host's TabHost only records the tab; start its content as Android's TabHost does.
        Intent content = shadowOf(shadowOf(tabs.getTabHost()).getSpecByTag("PhoneGapActivityGroup")).getContentAsIntent();
        tabs.getLocalActivityManager().startActivity("PhoneGapActivityGroup", content);
        Activity group = tabs.getLocalActivityManager().getActivity("PhoneGapActivityGroup");
        assertTrue(group instanceof PhoneGapActivityGroup);
        assertEquals(PAGE, loadedUrl(((PhoneGapActivityGroup) group).getLocalActivityManager().getActivity("PhoneGapActivity")));

        tapSection(tabs, 2, "Tech");
        assertTrue(tabs.isFinishing());
        assertEquals(2, shadowOf(tabs).getResultCode());
    }

    /**
     * The host's part of LocalActivityManager (Robolectric's ActivityThread cannot launch embedded
     * activities): creates and resumes the activity and hands over its window, as Android does.
     */
    @Implements(LocalActivityManager.class)
    public static class EmbeddedActivities {
        private final Map<String, Activity> started = new HashMap<>();

        @Implementation
        protected Window startActivity(String id, Intent intent) {
            try {
                Class<? extends Activity> type =
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
                Activity activity = Robolectric.buildActivity(type, intent).create().start().resume().get();
                started.put(id, activity);
                return activity.getWindow();
            } catch (ClassNotFoundException e) {
                throw new IllegalArgumentException(e);
            }
        }

        @Implementation
        protected Activity getActivity(String id) {
            return started.get(id);
        }
    }

    private MainActivity mainScreen() throws Exception {
        return follow(launch(SplashActivity.class, new Intent()), MainActivity.class);
    }

    private static void tapSection(Activity screen, int position, String name) {
        ListView sections = screen.findViewById(R.id.section_list);
        View row = sections.getAdapter().getView(position, null, sections);
        assertEquals(name, ((TextView) row.findViewById(R.id.sectionName)).getText().toString());
        sections.performItemClick(row, position, position);
    }

    private static String loadedUrl(Activity page) {
        WebView web = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        return shadowOf(web).getLastLoadedUrl();
    }
}
