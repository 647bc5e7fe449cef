/*
 * Checks that analytics sessions open and close with the main screen only while the flurry.enabled
 * setting is on, and that errors reach the agent only inside a session. The agent's calls are read
 * back from the lines logged under the FlurryAgent tag.
 */
package com.cyvotia.app319867;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.cyvotia.app319867.activity.MainActivity;
import com.cyvotia.app319867.error.ErrorReporter;
import com.cyvotia.app319867.util.StackTraces;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

public class FlurryTest extends AppTestCase {

    @Test
    public void sessionOpensAndClosesWithTheMainScreenAndCarriesErrors() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
        ErrorReporter.report(new IllegalStateException("while off"));
        main.pause().stop();
        // With the setting still off, neither the session nor the error reported during it logged
        // anything.
        assertEquals(new ArrayList<String>(), flurryLog());

        setting("flurry.enabled", "true");
        // Restarting and resuming opens a session now that the setting is on.
        main.restart().resume();
        // no message: reported under its class name, its stack trace cut to 255 characters
        IllegalStateException error = new IllegalStateException();
        ErrorReporter.report(error);
        main.pause().stop();
        // Reported after stop, so the expected log has no line for it.
        ErrorReporter.report(new IllegalStateException("after the session"));

        String screen = MainActivity.class.getName();
        assertEquals(Arrays.asList(
                "onStartSession apiKey=DEMO-FLURRY-KEY context=" + screen,
                "onError id=IllegalStateException class=IllegalStateException message="
                        + StackTraces.getStackTraceString(error).substring(0, 255),
                "onEndSession context=" + screen), flurryLog());
    }

    /**
     * Keeps messages in logged order, so the assertion checks their order as well as their
     * content.
     */
    private static List<String> flurryLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent")) {
            lines.add(item.msg);
        }
        return lines;
    }
}
