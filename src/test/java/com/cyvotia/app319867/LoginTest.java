/*
 * Drives the login screen that the splash screen opens once login is enabled. Submit is enabled
 * only when both fields hold non-blank text. Accepted credentials start MainActivity and finish
 * the login activity, and each kind of failure shows its own dialog. The app server is made to
 * reject, to fail with 500 or to stop. A second local HttpServer answering 200 with HTML shows
 * that an unusable success body counts as a server error. The login completes asynchronously, so
 * every check waits for its effect with waitFor.
 */
package com.cyvotia.app319867;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import appserver.AppServer;

import com.cyvotia.app319867.activity.MainActivity;
import com.cyvotia.app319867.activity.SplashActivity;
import com.cyvotia.app319867.config.LoadedConfig;
import com.cyvotia.app319867.login.LoginActivity;
import com.cyvotia.app319867.login.LoginTask;

import com.sun.net.httpserver.HttpServer;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class LoginTest extends AppTestCase {

    /**
     * Set by startLogin. Every helper reads views from it, so startLogin must come first in each
     * test.
     */
    private LoginActivity login;

    @Test
    public void acceptedCredentialsOpenMain() throws Exception {
        startLogin();
        Button submit = login.findViewById(R.id.login_activity_submission_button);
        // Submit starts disabled with empty fields, and text made only of spaces counts as empty
        // in either field.
        assertFalse(submit.isEnabled());
        type("reader", "   ");
        assertFalse("a blank password keeps submit disabled", submit.isEnabled());
        type(" ", "harbor2024");
        assertFalse("a blank username keeps submit disabled", submit.isEnabled());
        type("reader", "harbor2024");
        assertTrue(submit.isEnabled());

        submit.performClick();
        // The login finishes asynchronously, so the test polls until the next activity has been
        // started.
        waitFor("main to start", () -> shadowOf(login).peekNextStartedActivity() != null);
        follow(login, MainActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void failuresShowTheirDialogs() throws Exception {
        startLogin();
        type("reader", "wrong");
        submit();
        assertDialog(R.string.login_activity_invalid_credentials_error_notification);
        // A rejected login clears the password. The network failure below leaves it in place.
        assertEquals("", ((EditText) login.findViewById(R.id.login_activity_password_field)).getText().toString());

        // The same credentials now get a 500, which must show the server-error message rather than
        // the invalid-credentials one.
        server.failWith(AppServer.LOGIN_PATH, 500);
        type("reader", "harbor2024");
        submit();
        assertDialog(R.string.login_activity_server_error_notification);

        server.stop();
        // The fields still hold what was typed before the server error, so this resends the same
        // credentials to a stopped server.
        submit();
        assertDialog(R.string.login_activity_network_error_notification);
        assertEquals("harbor2024", ((EditText) login.findViewById(R.id.login_activity_password_field)).getText().toString());
        // None of the three failures started an activity.
        assertTrue(shadowOf(login).peekNextStartedActivity() == null);
    }

    /** A 2xx answer that is no JSON is a server error. */
    @Test
    public void unusableAnswerIsAServerError() throws Exception {
        // Port 0 binds any free loopback port. The handler answers every path with 200 and an HTML
        // body, and stop(0) in finally frees the port even when the assertion fails.
        HttpServer other = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        other.createContext("/", exchange -> {
            byte[] body = "<html>signed in</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        other.start();
        try {
            // Runs LoginTask directly, without the screen, so only its mapping of this answer to a
            // code is checked.
            assertEquals(LoginTask.ERROR_SERVER, run("http://localhost:" + other.getAddress().getPort() + "/login"));
        } finally {
            other.stop(0);
        }
    }

    private void startLogin() throws Exception {
        // Must run before launch, so the splash screen leads to LoginActivity, which follow
        // asserts.
        LoadedConfig.enableLogin(app);
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        login = follow(splash, LoginActivity.class);
    }

    private void type(String username, String password) {
        ((EditText) login.findViewById(R.id.login_activity_username_field)).setText(username);
        ((EditText) login.findViewById(R.id.login_activity_password_field)).setText(password);
    }

    private void submit() {
        login.findViewById(R.id.login_activity_submission_button).performClick();
    }

    /**
     * Skips ProgressDialog, which may be the latest alert while the login runs. Dismissing
     * afterwards makes the next call wait for a new dialog that is showing.
     */
    private void assertDialog(int text) throws Exception {
        waitFor("a dialog", () -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && !(d instanceof ProgressDialog) && d.isShowing();
        });
        assertEquals(login.getString(text), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
    }

    private int run(String url) throws Exception {
        // An array lets the callback write the outcome. -1 means no answer yet, and success writes
        // 0.
        int[] outcome = {-1};
        new LoginTask(url, "reader", "harbor2024", new Callback() {
            public void onSuccess() {
                outcome[0] = 0;
            }

            public void onFailure(int code) {
                outcome[0] = code;
            }
        }).execute();
        waitFor("the login task", () -> outcome[0] != -1);
        return outcome[0];
    }
}
