/*
 * Checks the main screen without a connection and when loads fail. A refresh with no active
 * network shows a dialog. After a restart only stored feeds appear, and a section that was never
 * stored shows the no-internet view. Image loads are skipped while airplane mode is on and made
 * once it is off. A 404 or an unparsable feed shows the error view with the matching reason.
 * Connectivity is changed through the shadow ConnectivityManager or the airplane-mode setting plus
 * its broadcast, and the server's request log shows which paths were fetched.
 */
package com.cyvotia.app319867;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.cyvotia.app319867.activity.MainActivity;
import com.cyvotia.app319867.cache.load.LoadableItem;
import com.cyvotia.app319867.component.ConnectionState;
import com.cyvotia.app319867.image.cache.ImageCache;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Refresh and loads without a connection, and failed loads. */
public class OfflineTest extends UpkeepTestCase {

    private static final String PHOTO = "/images/photo1.png";

    @Test
    public void offlineRefreshShowsDialogAndOnlyStoredFeedsShowAfterRestart() throws Exception {
        ActivityController<MainActivity> first = startMain();
        // The network is dropped only after the first start has loaded and stored its feeds.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        first.get().onOptionsItemSelected(menuItem(first.get(), R.id.mnu_refresh));
        assertEquals("No Internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

        close(first);
        // Clearing the log lets requested see only what the restarted activity asks for.
        server.clearRequests();
        MainActivity main = startMain().get();
        // All five titles come from storage, since the news feed is not fetched again.
        assertEquals(5, titles(main).size());
        assertFalse(requested(NEWS));

        ((ListView) main.findViewById(R.id.section_list)).performItemClick(null, 1, 1);
        waitFor("the no-internet view", () -> shown(main) == R.id.errorview);
        assertEquals("No Internet Connection", text(main, R.id.error_text));
        assertFalse(requested("/feeds/world.xml"));
    }

    @Test
    public void imagesLoadOnlyWhileAirplaneModeIsOff() throws Exception {
        MainActivity main = startMain().get();
        // The refreshed news has an entry with the photo, which gives the refresh an image to
        // load.
        server.put(NEWS, news(null, "Harbor swim race", PHOTO));
        airplaneMode(1);
        assertEquals(ConnectionState.AIRPLANE_MODE, SystemManager.getInstance().getConnectivity().getState());

        main.onOptionsItemSelected(menuItem(main, R.id.mnu_refresh));
        ImageCache images = SystemManager.getInstance().getImageCache().getImageCache();
        // The image cache is keyed by the full image URL.
        LoadableItem photo = (LoadableItem) images.get("http://localhost:8765" + PHOTO);
        // The load ends with a result but no request, as the next assertion confirms.
        waitFor("the skipped image load", () -> photo.getResult() == 268439824);
        assertFalse(requested(PHOTO));

        airplaneMode(0);
        assertEquals(ConnectionState.CONNECTED, SystemManager.getInstance().getConnectivity().getState());
        main.onOptionsItemSelected(menuItem(main, R.id.mnu_refresh));
        waitFor("the image download", () -> requested(PHOTO));
    }

    @Test
    public void failedFeedShowsErrorViewWithItsReason() throws Exception {
        server.failWith(NEWS, 404);
        MainActivity main = launchMain().get();
        waitFor("the error view", () -> shown(main) == R.id.errorview);
        assertEquals("Aw Snap!", text(main, R.id.slider_text));
        assertEquals(app.getString(R.string.RESULT_FAIL_NOT_FOUND), text(main, R.id.error_text));

        // A truncated feed for the world section gives the bad-feed reason under the same heading.
        server.put("/feeds/world.xml", "<rss><channel><item><title>Broken");
        ((ListView) main.findViewById(R.id.section_list)).performItemClick(null, 1, 1);
        waitFor("the bad feed reason", () -> text(main, R.id.error_text).equals(app.getString(R.string.RESULT_FAIL_BAD_FEED)));
        assertEquals(R.id.errorview, shown(main));
        assertEquals("Aw Snap!", text(main, R.id.slider_text));
    }

    /** Turns airplane mode on or off and broadcasts the change, as Android does. */
    private void airplaneMode(int on) {
        Settings.Global.putInt(app.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, on);
        // Sets the global and sends the broadcast, then idles the main looper so receivers run
        // before the next check.
        app.sendBroadcast(new Intent(Intent.ACTION_AIRPLANE_MODE_CHANGED).putExtra("state", on == 1));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int shown(MainActivity main) {
        // Id of the flipper's current child, compared against R.id.errorview.
        return ((ViewFlipper) main.findViewById(R.id.main_content_flipper)).getCurrentView().getId();
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}
