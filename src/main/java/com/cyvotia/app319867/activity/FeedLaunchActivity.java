/*
 * Restores system and database state, then asks the feed repository for the feed at the "url"
 * extra. It passes a LaunchCallback built with an intent for WebViewActivity that carries every
 * extra this activity received. If any step throws, the error is reported and an AudioPlayer is
 * bound, released and unbound, with its own failure reported too.
 */
package com.cyvotia.app319867.activity;

import android.content.Intent;
import android.os.Bundle;

import com.cyvotia.app319867.R;
import com.cyvotia.app319867.SystemManager;
import com.cyvotia.app319867.error.ErrorReporter;
import com.cyvotia.app319867.media.audio.AudioPlayer;

public class FeedLaunchActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.loading_screen);

            // With no window animations, the loading screen appears without a transition.
            getWindow().setWindowAnimations(0);

            SystemManager.getInstance().loadState(this);
            SystemManager.getInstance().getDatabase().loadState(this);

            Intent activityIntent = new Intent(this, WebViewActivity.class);

            activityIntent.putExtras(getIntent().getExtras());

            activityIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);

            String entryUrl = getIntent().getExtras().getString("id");
            // An "id" extra is copied in as "entry_url" only when none was sent; an existing
            // entry_url is kept.
            if (getIntent().getExtras().getString("entry_url") == null && entryUrl != null) {
                activityIntent.putExtra("entry_url", entryUrl);
            }

            String url = getIntent().getExtras().getString("url");
            SystemManager.getInstance().getFeed().getFeedRepository().requestFeed(url, new LaunchCallback(this, activityIntent));
        }
        catch (Exception e) {
            ErrorReporter.report(e);
            try {
                AudioPlayer audioPlayer = new AudioPlayer();
                audioPlayer.bindAudioService();
                audioPlayer.release();
                audioPlayer.unbindAudioService();
            }
            catch (Exception e2) {
                ErrorReporter.report(e2);
            }
        }

    }

}
