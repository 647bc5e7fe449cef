/*
 * Checks ConfigLoader's live config path with config.live.enabled on. A start fetches the config
 * from the test server, keeps it as config.json in the files directory, uses that copy while it is
 * young, and fetches again once it is old enough. age back-dates that file instead of waiting,
 * startMain and leave pair each set-up screen with a full teardown, and configFetches counts
 * successful config requests in the server log. The second test edits the served JSON to check
 * which parts the parser skips, allows or rejects.
 */
package com.cyvotia.app319867;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import appserver.AppServer;

import com.cyvotia.app319867.activity.MainActivity;
import com.cyvotia.app319867.component.ConfigLoader;
import com.cyvotia.app319867.config.AppConfig;
import com.cyvotia.app319867.config.ModuleInfo;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class LiveConfigTest extends AppTestCase {

    @Test
    public void liveConfigNamesTheAppOnlyAFetchedCopyIsKeptAndTheBundledOneStandsIn() throws Exception {
        setting("config.live.enabled", "true");
        MainActivity main = startMain();
        assertEquals("Harbor Town Live", title(main));
        ListView sections = main.findViewById(R.id.section_list);
        assertEquals(2, sections.getAdapter().getCount());
        // The first section is the live config's primary module.
        assertEquals("Headlines", ((ModuleInfo) sections.getAdapter().getItem(0)).getName());
        leave();

        // the copy's age counts from its fetch, not from the starts that read it
        server.put(AppServer.CONFIG_FILE, serverConfig().replace("Harbor Town Live", "Harbor Town Today"));
        // At 45 minutes the kept copy is still used.
        age(45);
        assertEquals("Harbor Town Live", title(startMain()));
        leave();
        // The same copy, now 90 minutes old, is replaced by a fetch, which shows that reading it
        // on the previous start did not reset its age.
        age(45);
        assertEquals("Harbor Town Today", title(startMain()));
        // The first start and this refresh are the two successful fetches.
        assertEquals(2, configFetches());
        leave();

        // a failed fetch shows the bundled config and keeps no copy, so the next start fetches again
        age(61);
        server.failWith(AppServer.CONFIG_PATH, 500);
        assertEquals("Harbor Town News", title(startMain()));
        leave();
        server.clearFailure(AppServer.CONFIG_PATH);
        assertEquals("Harbor Town Today", title(startMain()));
        // The retry after the failure is the third fetch; the failed request is not counted
        // because its status is not 200.
        assertEquals(3, configFetches());
    }

    @Test
    public void badModuleIsSkippedOptionalKeysMayLackAndAMissingBuildAborts() throws Exception {
        setting("config.live.enabled", "true");
        JSONObject live = new JSONObject(serverConfig());
        // Puts a module that has a name but no fields first; the two real modules follow it at
        // positions 1 and 2.
        JSONArray modules = new JSONArray().put(new JSONObject().put("name", "no fields"));
        for (int i = 0; i < live.getJSONArray("modules").length(); i++) {
            modules.put(live.getJSONArray("modules").get(i));
        }
        live.put("modules", modules);
        modules.getJSONObject(2).getJSONObject("fields").remove("icon");
        live.getJSONObject("configuration").remove("ad_type");
        server.put(AppServer.CONFIG_FILE, live.toString());

        AppConfig config = loadConfig();
        // The module without fields is dropped, leaving the two real ones.
        assertEquals(2, config.getModules().size());
        assertEquals("Headlines", config.getPrimaryModule().getName());
        assertNull(((ModuleInfo) config.getModules().get("http://localhost:8765/feeds/tech.rdf")).getIconName());
        assertNull(config.getAdType());

        live.remove("build");
        server.put(AppServer.CONFIG_FILE, live.toString());
        // Ages the copy so the next load fetches the edited file instead of reusing the copy
        // already kept.
        age(60);
        // A config without build makes loadState throw rather than fall back to the bundled
        // config.
        assertThrows(JSONException.class, () -> SystemManager.getInstance().getSettings().loadState(app));
    }

    /**
     * Holds screens in start order; leave always tears down the oldest.
     */
    private final List<ActivityController<MainActivity>> screens = new ArrayList<>();

    private MainActivity startMain() {
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        screens.add(screen);
        return screen.get();
    }

    private void leave() {
        // Runs the full teardown so the next start begins after a destroyed screen.
        screens.remove(0).pause().stop().destroy();
    }

    private static String title(MainActivity main) {
        return ((TextView) main.findViewById(R.id.titletext)).getText().toString();
    }

    /** Loads the config as a start does, then lets it go as leaving does. */
    private AppConfig loadConfig() throws Exception {
        ConfigLoader loader = SystemManager.getInstance().getSettings();
        loader.loadState(app);
        AppConfig config = loader.getConfig();
        loader.saveState(app);
        return config;
    }

    /** Lets the kept copy grow older by the given minutes. */
    private void age(int minutes) {
        File copy = new File(app.getFilesDir(), "config.json");
        // Multiplying by a long keeps large ages from overflowing int; 45 minutes gives 2,700,000
        // ms. The assertion fails if the copy does not exist, because setLastModified then returns
        // false.
        assertTrue(copy.setLastModified(copy.lastModified() - minutes * 60000L));
    }

    private static String serverConfig() throws Exception {
        // Reads the same file the test server serves, by a path relative to the working directory.
        return new String(Files.readAllBytes(Paths.get("stubs/appserver/files" + AppServer.CONFIG_FILE)), UTF_8);
    }

    private int configFetches() {
        int n = 0;
        for (AppServer.Request r : server.getRequests()) {
            if (r.path.equals(AppServer.CONFIG_PATH) && r.status == 200) {
                n++;
            }
        }
        return n;
    }
}
