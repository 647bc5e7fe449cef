/*
 * Follows a video entry from its page link to VideoViewActivityNew, then checks the buffering
 * dialog, the play/pause toggle, the timed hiding of the controls and the back button. A shadow
 * for VideoView lets the test set the buffer percentage, so the dialog's progress can be moved
 * step by step. The controls' hide task runs on a java.util.Timer, which the test takes over by
 * reflection.
 */
package com.cyvotia.app319867;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.VideoView;

import com.cyvotia.app319867.activity.VideoViewActivityNew;
import com.cyvotia.app319867.activity.WebViewActivity;

import java.time.Duration;
import java.util.TimerTask;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

public class VideoTest extends EntryTestCase {

    /** The host's VideoView, reporting how much of the stream it has buffered. */
    @Implements(VideoView.class)
    public static class BufferingVideoView extends ShadowVideoView {
        /**
         * volatile, so a value the test writes is seen by whichever thread calls
         * getBufferPercentage.
         */
        volatile int buffered;

        @Implementation
        protected int getBufferPercentage() {
            return buffered;
        }
    }

    @Test
    @Config(shadows = BufferingVideoView.class)
    public void videoStartsWhenBufferedAndItsControlsWork() throws Exception {
        // Playback waits for 30 percent buffered, and the dialog shows progress relative to that,
        // so 15 reads as 50%.
        setting("video.buffer.percent", "30");
        startAudioService();
        WebViewActivity page = openEntry("Ferry timetable changes on video");
        assertTrue(pageHtml(page).contains("<a href='playvideo://"));
        tapLink(page, "playvideo://this-does-not-matter");
        VideoViewActivityNew video = follow(page, VideoViewActivityNew.class);
        VideoView surface = (VideoView) video.findViewById(R.id.video_surface);
        assertEquals("http://localhost:8765/media/ferry-timetable.mp4", shadowOf(surface).getVideoURIString());
        Dialog loading = ShadowDialog.getLatestDialog();
        // The loading dialog is already showing when the video screen has started.
        assertTrue(loading.isShowing());

        // The shadow never prepares on its own, so the test fires the prepared callback by hand to
        // begin the buffering phase.
        shadowOf(surface).getOnPreparedListener().onPrepared(null);
        waitFor("the buffering message", () -> "Buffering... 0%".equals(
                ((android.widget.TextView) loading.findViewById(android.R.id.message)).getText().toString()));
        ((BufferingVideoView) Shadow.extract(surface)).buffered = 15;
        // 15 of the 30 percent target shows as 50%, and the dialog stays open.
        waitFor("half the buffer", () -> "Buffering... 50%".equals(
                ((android.widget.TextView) loading.findViewById(android.R.id.message)).getText().toString()));
        assertTrue(loading.isShowing());
        ((BufferingVideoView) Shadow.extract(surface)).buffered = 40;
        // 40 passes the 30 percent target, so the dialog closes and playback starts.
        waitFor("the dialog to close", () -> !loading.isShowing());
        assertTrue(surface.isPlaying());

        ImageButton play = (ImageButton) video.findViewById(R.id.btn_video_play);
        // While playing, the button shows the pause icon; each click toggles both playback and the
        // icon.
        assertEquals(R.drawable.pause_icon, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertFalse(surface.isPlaying());
        assertEquals(R.drawable.play_icon, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertTrue(surface.isPlaying());
        assertEquals(R.drawable.pause_icon, shadowOf(play.getDrawable()).getCreatedFromResId());

        // The hide task waits on a java.util.Timer: check it is due in 5 s, take it off the timer
        // and run it as the timer would, instead of sleeping.
        TimerTask hide = ReflectionHelpers.getField(video, "hideTask");
        long due = hide.scheduledExecutionTime() - System.currentTimeMillis();
        // The 4000 to 5000 ms window allows for the time spent since the task was scheduled.
        assertTrue("due in " + due, due > 4000 && due <= 5000);
        // cancel() returns true only if the task had not yet run, which also keeps the timer from
        // running it a second time.
        assertTrue(hide.cancel());
        hide.run();
        // Idling the main looper lets the UI changes the hide task posted take effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.GONE, video.findViewById(R.id.video_controls).getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.video_navigation).getVisibility());

        long now = SystemClock.uptimeMillis();
        // A touch on the video surface brings both bars back.
        surface.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(View.VISIBLE, video.findViewById(R.id.video_controls).getVisibility());
        assertEquals(View.VISIBLE, video.findViewById(R.id.video_navigation).getVisibility());

        video.findViewById(R.id.btn_video_back).performClick();
        assertTrue(video.isFinishing());
    }
}
