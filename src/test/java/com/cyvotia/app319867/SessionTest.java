/*
 * Checks that each app start reports a session to the server, that a session which failed to send
 * is saved as a session_ file, and that the saved session goes out on the next start. Also checks
 * how saved files are reloaded into a SessionQueue. start() goes through the splash screen, so the
 * main screen receives the intent the splash builds. sessions() filters the server's request log
 * by path and status.
 */
package com.cyvotia.app319867;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import appserver.AppServer;

import com.cyvotia.app319867.activity.MainActivity;
import com.cyvotia.app319867.activity.SplashActivity;
import com.cyvotia.app319867.session.Session;
import com.cyvotia.app319867.session.SessionQueue;

import java.io.File;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SessionTest extends AppTestCase {

    @Test
    public void eachStartSendsItsSessionAndAFailedOneGoesWithTheNextStart() throws Exception {
        // Session calls get 503 until the failure is cleared, so the first start's call fails.
        server.failWith(AppServer.SESSION_PATH, 503);
        ActivityController<MainActivity> first = start();
        waitFor("the failed session call", () -> sessions(503).size() == 1);
        first.pause().stop().destroy();
        // After the activity is destroyed, the failed session leaves exactly one session_ file
        // behind.
        assertEquals(1, sessionFiles().length);

        server.clearFailure(AppServer.SESSION_PATH);
        start();
        // The second start sends its own session and the saved one, both answered 200, and removes
        // the file.
        waitFor("both sessions sent", () -> sessions(200).size() == 2 && sessionFiles().length == 0);
        for (AppServer.Request sent : sessions(200)) {
            assertEquals(DEVICE_ID, sent.fields.get("udid"));
            assertEquals("319867", sent.fields.get("app"));
            assertEquals("1024", sent.fields.get("build"));
            assertEquals(AppServer.sessionKey(DEVICE_ID, "319867"), sent.fields.get("k"));
        }
        // Three calls in all: the failed one and the two that succeeded.
        assertEquals(3, sessions(0).size());
    }

    @Test
    public void reloadQueuesEachReadableSavedSessionAndSkipsTheRest() throws Exception {
        Session saved = new Session();
        saved.markStarted();
        saved.save(app);
        // A session_ file whose line has no separator cannot be read and must be skipped without
        // stopping the load.
        try (OutputStream out = app.openFileOutput("session_broken", Context.MODE_PRIVATE)) {
            out.write("no separator\n".getBytes());
        }
        // A file without the session_ prefix is ignored, even though its line has a separator.
        try (OutputStream out = app.openFileOutput("notes", Context.MODE_PRIVATE)) {
            out.write("a:b\n".getBytes());
        }
        SessionQueue queue = new SessionQueue();
        queue.loadSessions(app);
        // Only the saved session comes out, matched on start time, and the queue is then empty.
        assertEquals(saved.getStartTime(), queue.dequeue().getStartTime());
        assertTrue(queue.isEmpty());
    }

    /** Starts the app from its launcher screen and opens the main screen it asks for. */
    private ActivityController<MainActivity> start() {
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        // Robolectric only records the intent the splash asked to start, so the test builds the
        // main screen from that intent.
        Intent next = shadowOf(splash).getNextStartedActivity();
        return Robolectric.buildActivity(MainActivity.class, next).setup();
    }

    /** Session calls the stand-in answered with the status, or all of them for 0. */
    private List<AppServer.Request> sessions(int status) {
        List<AppServer.Request> found = new ArrayList<>();
        for (AppServer.Request r : server.getRequests()) {
            if (r.path.equals(AppServer.SESSION_PATH) && (status == 0 || r.status == status)) {
                found.add(r);
            }
        }
        return found;
    }

    private File[] sessionFiles() {
        // Saved sessions are found by the session_ name prefix in the app's files directory.
        return app.getFilesDir().listFiles((dir, name) -> name.startsWith("session_"));
    }
}
