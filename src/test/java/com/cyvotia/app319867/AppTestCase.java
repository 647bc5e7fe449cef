/*
 * Base class for the app's Robolectric tests. Before each test it saves the app's state and
 * releases the database helper, then clears and unloads the settings and fixes the telephony
 * device id. It also starts a fresh local HTTP server, which After stops. Subclasses then drive
 * activities with launch, follow and waitFor. The reflection helpers reach private fields, so
 * renaming those fields breaks the tests at run time, not at compile time.
 */
package com.cyvotia.app319867;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;

import appserver.AppServer;

import com.cyvotia.app319867.config.AppProperties;
import com.cyvotia.app319867.data.DatabaseManager;

import java.lang.reflect.Field;
import java.util.Properties;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Runs the app under Robolectric against the server stand-in on its configured port. The app keeps
 * its components in static singletons, which outlive a Robolectric test, so each test starts from
 * fresh ones and from the bundled settings.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {

    /**
     * Set on the shadow TelephonyManager, so anything that reads the device id sees the same value
     * in every test.
     */
    protected static final String DEVICE_ID = "356938035643809";

    protected Application app;
    protected AppServer server;

    @Before
    public final void startApp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        SystemManager.getInstance().saveState(app);
        DatabaseManager.getInstance().releaseHelper();
        // The properties are cleared and loaded is reset, so the next load starts again from the
        // bundled file.
        settings().clear();
        setField(AppProperties.getInstance(), "loaded", false);
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId(DEVICE_ID);
        server = new AppServer();
        // A new server is started for each test on the same fixed port, so the previous one must
        // have been stopped in After.
        server.start(AppServer.DEFAULT_PORT);
    }

    @After
    public final void stopServer() {
        server.stop();
    }

    /** Overrides one app.conf setting for this test. */
    protected final void setting(String key, String value) throws Exception {
        // Loaded first, so the override sits on top of the bundled values and is not one key in an
        // otherwise empty set.
        AppProperties.getInstance().load(app);
        settings().setProperty(key, value);
    }

    private static Properties settings() throws Exception {
        Field f = AppProperties.class.getDeclaredField("properties");
        f.setAccessible(true);
        return (Properties) f.get(AppProperties.getInstance());
    }

    protected static void setField(Object target, String name, Object value) throws Exception {
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        f.set(target, value);
    }

    protected final <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Starts the activity that the given one asked Android to start, as Android would. */
    @SuppressWarnings("unchecked")
    protected final <T extends Activity> T follow(Activity from, Class<T> expected) throws Exception {
        Intent next = shadowOf(from).getNextStartedActivity();
        // A null intent, or one for another class, fails with both names in the message; the
        // intent must name its component, as explicit intents do.
        if (next == null || !expected.getName().equals(next.getComponent().getClassName())) {
            throw new AssertionError("expected " + expected.getSimpleName() + " but was " + next);
        }
        // The app's own intent, extras included, builds the next activity.
        return launch(expected, next);
    }

    /** Runs the main looper until the condition holds, while background work goes on. */
    protected static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Fifteen seconds of wall-clock time, because the background threads are real. The looper
        // is idled before each check so that main-thread callbacks posted by those threads have
        // run.
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            // The short sleep lets the background threads make progress between polls.
            Thread.sleep(20);
        }
    }
}
