/*
 * Full-screen landscape video player for the "url" extra. onCreate starts an AudioPlayer with a
 * VideoPlaybackListener, shows a cancelable loading dialog, and attaches prepared, error,
 * completion, touch, seek and button listeners before handing the URI to the VideoView. On resume
 * the controls fade in, and a ProgressTimerTask is scheduled on a daemon Timer to run five seconds
 * after the latest scheduleHide call. onDestroy halts the progress thread, cancels the timer,
 * stops playback and disconnects the audio player.
 */
package com.cyvotia.app319867.activity;

import android.app.ProgressDialog;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.VideoView;

import com.cyvotia.app319867.R;
import com.cyvotia.app319867.SystemManager;
import com.cyvotia.app319867.media.audio.AudioPlayer;
import com.cyvotia.app319867.media.video.VideoProgressThread;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Timer;

public class VideoViewActivityNew extends BaseActivity {
    VideoView videoView;
    /**
     * onDestroy halts it only when it has been set.
     */
    VideoProgressThread playerHelper;
    private ProgressTimerTask hideTask;
    AudioPlayer audioPlayer;
    /**
     * Formats with no decimals, rounding half to even: 42.7 becomes "43".
     */
    final NumberFormat percentFormat = new DecimalFormat("#0");

    /**
     * Starts true. showControls and hideControls act only when this flag flips, so repeated calls
     * do not restart the fade.
     */
    boolean controlsVisible = true;
    /**
     * Runs on a daemon thread; once cancelled in onDestroy, it accepts no more tasks.
     */
    private final Timer hideTimer = new Timer(true);
    private final int hideDelayMs = 5 * 1000;
    /**
     * Set through onVideoStarted and cleared in onDestroy.
     */
    boolean videoStarted = false;
    float bufferPercent = 0;
    ImageButton playButton = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        setContentView(R.layout.videoview);

        audioPlayer = new AudioPlayer();

        audioPlayer.start(this, null, null, null, null, new VideoPlaybackListener(this));

        bufferPercent = SystemManager.getInstance().getSettings().getSettings().getFloat("video.buffer.percent");

        // Force landscape mode
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // Video progress
        SeekBar seekBar = (SeekBar) findViewById(R.id.video_progress);

        playButton = (ImageButton) findViewById(R.id.btn_video_play);

        Button backButton = (Button) findViewById(R.id.btn_video_back);

        Uri videoUri = Uri.parse(getIntent().getExtras().getString("url"));

        // Indeterminate and cancelable by the user; the error and prepared listeners receive it.
        final ProgressDialog progDialog = ProgressDialog.show(this, "", "Loading...", true, true);

        progDialog.setOnCancelListener(new CancelListener(this));

        videoView = (VideoView) findViewById(R.id.video_surface);
        videoView.setKeepScreenOn(true);

        videoView.setOnErrorListener(new ErrorListener(this, progDialog));

        playButton.setOnClickListener(new PlayPauseClickListener(this));
        backButton.setOnClickListener(new BackClickListener(this));

        videoView.setOnPreparedListener(new PreparedListener(this, seekBar, progDialog));

        videoView.setOnCompletionListener(new CompletionListener(this));

        videoView.setOnTouchListener(new ControlsTouchListener(this));

        // Listeners are attached first because setVideoURI starts preparing the video, which later
        // calls them.
        videoView.setVideoURI(videoUri);

        seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));
    }

    @Override
    protected void onDestroy() {
        // The progress thread and the hide timer stop first, then playback, then the audio
        // connection.
        if (playerHelper != null) {
            playerHelper.halt();
        }
        // A cancelled Timer throws IllegalStateException on schedule, so scheduleHide must not run
        // after this point.
        hideTimer.cancel();

        if (videoView != null) {
            videoView.stopPlayback();
        }

        if (audioPlayer != null) {
            audioPlayer.disconnect();
        }

        videoStarted = false;
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        if (videoView != null) {
            videoView.pause();
            // The button shows the play icon because the video is now paused.
            playButton.setImageResource(R.drawable.play_icon);
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Each resume shows the controls and starts a new five-second countdown.
        showControls();
        scheduleHide();
        super.onResume();
    }

    final void onVideoStarted() {
        videoStarted = true;
    }

    final void cancelHideTask() {
        if (hideTask != null) {
            // TimerTask.cancel stops only a run that has not started yet.
            hideTask.cancel();
        }
    }

    final void scheduleHide() {
        // Only the latest task stays pending: calls at 0 s and 3 s leave a single run at 8 s. The
        // task runs on the timer's thread, not the UI thread.
        cancelHideTask();
        hideTask = new ProgressTimerTask(this);
        hideTimer.schedule(hideTask, hideDelayMs);
    }

    final void showControls() {
        if (!controlsVisible) {

            View videoControls = findViewById(R.id.video_controls);
            View videoNavBar = findViewById(R.id.video_navigation);

            fadeInView(videoControls);
            fadeInView(videoNavBar);

            controlsVisible = true;

        }
    }

    final void hideControls() {
        if (controlsVisible) {

            View videoControls = findViewById(R.id.video_controls);
            View videoNavBar = findViewById(R.id.video_navigation);

            fadeOutView(videoControls);
            fadeOutView(videoNavBar);

            controlsVisible = false;

        }
    }

    private final void fadeInView(View showView) {
        // Moves the view to the top of its parent's drawing order before it fades in.
        showView.getParent().bringChildToFront(showView);

        Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_in);
        animation.reset();
        animation.setAnimationListener(new ShowViewAnimationListener(this, showView));
        // Fill-after keeps the end alpha once the animation finishes; without it, the view would
        // snap back.
        animation.setFillAfter(true);
        showView.startAnimation(animation);
    }

    final void fadeOutView(View hideView) {
        Animation animation = AnimationUtils.loadAnimation(this, android.R.anim.fade_out);
        animation.reset();
        animation.setAnimationListener(new HideViewAnimationListener(this, hideView));
        animation.setFillAfter(true);
        hideView.startAnimation(animation);
    }
}
