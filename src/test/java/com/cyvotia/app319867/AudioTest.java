/*
 * Tests of audio playback from an entry page and of the notification launcher. The first test
 * follows one path from start to end. A playaudio link on the page starts the AudioService's
 * MediaPlayer, and the audio bar follows the player's state. The seek bar turns touches into
 * positions, and the notification's content intent later reopens the same entry through
 * FeedLaunchActivity. The player is reached by reflection, and ShadowMediaPlayer is given a 100000
 * ms track so playback and seeking have a duration to work with.
 */
package com.cyvotia.app319867;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import com.cyvotia.aidl.IAudioService;
import com.cyvotia.app319867.activity.FeedLaunchActivity;
import com.cyvotia.app319867.activity.WebViewActivity;
import com.cyvotia.app319867.media.audio.AudioService;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

public class AudioTest extends EntryTestCase {

    private static final String MP3 = "http://localhost:8765/media/harbor-master.mp3";

    @Test
    public void audioBarPlaysPausesSeeksAndCloses() throws Exception {
        AudioService service = startAudioService();
        // The media info is registered for the source before any player sets it: a duration of
        // 100000 ms and no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MP3), new ShadowMediaPlayer.MediaInfo(100000, 0));
        WebViewActivity page = openEntry("Interview with the harbor master");
        assertTrue(pageHtml(page).contains("<a href='playaudio://"));
        // Idled so the page's pending setup runs before the link is tapped.
        shadowOf(Looper.getMainLooper()).idle();

        // Only the scheme matters: the file that plays is the MP3 asserted below, whatever follows
        // the scheme in the link.
        tapLink(page, "playaudio://this-does-not-matter");
        View bar = page.findViewById(R.id.audio_player);
        View play = page.findViewById(R.id.audiobar_play);
        View pause = page.findViewById(R.id.audiobar_pause);
        View spinner = page.findViewById(R.id.audiobar_spinner);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.VISIBLE, spinner.getVisibility());
        MediaPlayer player = ReflectionHelpers.getField(service, "mediaPlayer");
        assertEquals(MP3, shadowOf(player).getSourceUri().toString());
        // Playback starts asynchronously, so the test polls until the player reports that it is
        // playing.
        waitFor("playback", player::isPlaying);
        assertEquals(View.GONE, spinner.getVisibility());
        assertEquals(View.VISIBLE, pause.getVisibility());
        assertEquals(View.GONE, play.getVisibility());
        Notification notification = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        Intent target = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(FeedLaunchActivity.class.getName(), target.getComponent().getClassName());
        // The notification carries the feed URL and the entry URL, and the end of the test uses
        // them to reopen this entry.
        assertEquals(NEWS, target.getStringExtra("url"));
        assertEquals("http://localhost:8765/news/harbor-master-interview", target.getStringExtra("entry_url"));

        SeekBar seek = (SeekBar) page.findViewById(R.id.audiobar_progress);
        ((MediaPlayer.OnBufferingUpdateListener) ReflectionHelpers.getField(player, "mOnBufferingUpdateListener"))
                .onBufferingUpdate(player, 50);
        // Ten seconds of looper time move playback to about 10000 ms, which is 10% of the track.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // progress shows the played part (about 10% of 1000), secondary progress the buffered 50%
        waitFor("progress and buffer", () -> Math.abs(seek.getProgress() - player.getCurrentPosition() / 100) <= 1
                && seek.getSecondaryProgress() == 500);

        // The seek bar needs a real width before a touch can be turned into a position.
        layOut(page);
        // 0.3 of a 100000 ms track is about 30000 ms; the 500 ms tolerance allows for rounding to
        // a pixel.
        tap(seek, 0.3f);
        assertEquals(30000, player.getCurrentPosition(), 500);
        tap(seek, 0.8f);
        // 0.8 of the track would be 80000 ms, but the player ends at exactly 50000, the buffered
        // half.
        assertEquals(50000, player.getCurrentPosition());

        pause.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());
        assertEquals(View.VISIBLE, play.getVisibility());
        assertEquals(View.GONE, pause.getVisibility());

        page.findViewById(R.id.audiobar_close).performClick();
        // One second of looper time lets the close finish before the bar is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, bar.getVisibility());
        // a released player is not started again
        IAudioService binder = (IAudioService) service.onBind(null);
        binder.release();
        binder.resume();
        // No notification after resume shows that the released player did not start again.
        assertTrue(shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());

        // The saved content intent is launched after playback has ended and must still find the
        // entry by its feed URL and entry URL.
        FeedLaunchActivity launcher = launch(FeedLaunchActivity.class, target);
        // The launcher loads the feed in the background before it starts the entry page.
        waitFor("the entry page", () -> shadowOf(launcher).peekNextStartedActivity() != null);
        assertTrue(pageHtml(follow(launcher, WebViewActivity.class)).contains(">Interview with the harbor master</p>"));
    }

    @Test
    public void launcherClosesWithAMessageWhenTheFeedFails() throws Exception {
        // A 500 answer for the feed makes the launcher fail and close.
        server.failWith("/feeds/news.xml", 500);
        FeedLaunchActivity launcher = launch(FeedLaunchActivity.class, new Intent(app, FeedLaunchActivity.class)
                .putExtra("url", NEWS).putExtra("entry_url", "http://localhost:8765/news/harbor-master-interview"));
        waitFor("the launcher to close", launcher::isFinishing);
        assertEquals(app.getString(R.string.net_error), ShadowToast.getTextOfLatestToast());

        // offline with nothing stored, the launcher closes the same way
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        // The launcher gets the same intent as before, so the missing network is the only
        // difference.
        FeedLaunchActivity offline = launch(FeedLaunchActivity.class, launcher.getIntent());
        waitFor("the offline launcher to close", offline::isFinishing);
    }

    private static void layOut(WebViewActivity page) {
        View screen = page.getWindow().getDecorView();
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 800);
    }

    /** A finger down and up on the seek bar at this fraction of its track. */
    private static void tap(SeekBar bar, float fraction) {
        // Worked example: with a width of 480 and 10 px of padding on each side, 0.3 gives 10 +
        // 0.3 × 460 = 148.
        float x = bar.getPaddingLeft() + fraction * (bar.getWidth() - bar.getPaddingLeft() - bar.getPaddingRight());
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, 5, 0));
        // Down and up happen at the same point and time; the looper is idled afterwards so that
        // the posted seek work runs.
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }
}
