/*
 * Checks how SplashActivity leads to MainActivity. Without a splash URL it shows no layout and
 * goes straight on. With one, it prefetches the News feed, stays up for splash.min.ms, and leaves
 * once the feed is stored or splash.max.ms runs out. Settings are changed before each launch.
 */
package com.cyvotia.app319867;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvotia.app319867.activity.MainActivity;
import com.cyvotia.app319867.activity.SplashActivity;
import com.cyvotia.app319867.config.LoadedConfig;
import com.cyvotia.app319867.feed.FeedManager;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

public class LaunchTest extends AppTestCase {

    static final String NEWS = "http://localhost:8765/feeds/news.xml";

    @Test
    public void splashOpensMainWithTheConfiguredName() throws Exception {
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        // With no splash URL set, the content view has no children.
        assertEquals("no splash layout", 0, ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());
        MainActivity main = follow(splash, MainActivity.class);

        assertEquals("Harbor Town News", ((TextView) main.findViewById(R.id.titletext)).getText().toString());
    }

    @Test
    public void splashPrefetchesTheFirstFeedThenOpensMain() throws Exception {
        LoadedConfig.setSplashUrl(app, "http://localhost:8765/splash.png");
        setting("splash.max.ms", "60000");
        setting("splash.min.ms", "5000");
        SplashActivity splash = launch(SplashActivity.class, new Intent());
        // With a splash URL the content view holds one child.
        assertEquals(1, ((ViewGroup) splash.findViewById(android.R.id.content)).getChildCount());

        // The wait ends when the splash's private minDelayPassed field, read by reflection, turns
        // true.
        waitFor("the prefetch", () -> (Boolean) ReflectionHelpers.getField(splash, "minDelayPassed"));
        // the splash stays up for the rest of its minimum without holding up the main thread
        assertNull(shadowOf(splash).peekNextStartedActivity());
        // Moving the looper clock on by five seconds, the configured minimum, lets the splash's
        // delayed start of main run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The prefetch stored the feed before main was shown.
        assertNotNull(FeedManager.findFeed(NEWS));
        follow(splash, MainActivity.class);

        // With no minimum and the feed already stored by the launch above, main starts without
        // waiting out any delay.
        setting("splash.min.ms", "0");
        SplashActivity again = launch(SplashActivity.class, new Intent());
        waitFor("main, the feed already stored", () -> shadowOf(again).peekNextStartedActivity() != null);
    }

    @Test
    public void splashGivesUpOnTheFeedAfterItsMaximum() throws Exception {
        LoadedConfig.setSplashUrl(app, "http://localhost:8765/splash.png");
        // The feed fails with status 500 and the maximum is 300 ms, so only the maximum can end
        // the splash.
        setting("splash.max.ms", "300");
        server.failWith("/feeds/news.xml", 500);
        SplashActivity splash = launch(SplashActivity.class, new Intent());

        waitFor("main", () -> shadowOf(splash).peekNextStartedActivity() != null);
        // No feed was stored, yet main still opens.
        assertNull(FeedManager.findFeed(NEWS));
        follow(splash, MainActivity.class);
    }
}
