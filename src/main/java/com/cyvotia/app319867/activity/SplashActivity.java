/*
 * Startup screen. onCreate restores the logger, settings, navigation, SDK, image cache, database
 * and feed components, then either moves on at once or, when a splash URL is configured, shows the
 * splash layout. In that case it requests the feed of the current history entry or the primary
 * module and starts a SplashWaitThread bounded by splash.max.ms. handleMessage turns message 10001
 * into a delayed 10002, so the splash stays up at least splash.min.ms, and 10002 calls
 * startNextActivity. That method opens LoginActivity when login is enabled and MainActivity
 * otherwise, finishing the splash either way.
 */
package com.cyvotia.app319867.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.cyvotia.app319867.R;
import com.cyvotia.app319867.SystemManager;
import com.cyvotia.app319867.component.LoggerComponent;
import com.cyvotia.app319867.error.ErrorReporter;
import com.cyvotia.app319867.history.HistoryEntry;
import com.cyvotia.app319867.login.LoginActivity;
import com.cyvotia.app319867.util.StringUtils;

public class SplashActivity extends BaseActivity {

    /**
     * Set when the splash layout is shown. On the no-splash path it stays 0, so the elapsed time
     * is huge and the delay below clamps to 0.
     */
    long startTime;
    boolean minDelayPassed = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        minDelayPassed = false;

        try {
            // If any restore throws, the later components stay unrestored and the catch block
            // moves on to the next screen.
            SystemManager.getInstance().getLogger().loadState(this);
            SystemManager.getInstance().getSettings().loadState(this);
            SystemManager.getInstance().getNavigation().loadState(this);
            SystemManager.getInstance().getSdk().loadState(this);
            SystemManager.getInstance().getImageCache().loadState(this);

            SystemManager.getInstance().getDatabase().loadState(this);
            
            SystemManager.getInstance().getFeed().loadState(this);

            LoggerComponent.getLogger().info("Splash Activity Starting");


            this.getWindow().setWindowAnimations(0);
            // A null or blank splash URL skips the splash screen entirely.
            if (!StringUtils.isNullOrBlank(SystemManager.getInstance().getSettings().getConfig().getSplashUrl())) {
                setContentView(R.layout.splash_screen);

                startTime = System.currentTimeMillis();

                // Upper bound on the wait, 5000 ms when the setting is absent.
                int splashMaxMs = SystemManager.getInstance().getSettings().getSettings().getInt("splash.max.ms",
                        5000);
                HistoryEntry historyEntry = SystemManager.getInstance().getNavigation().getCurrentEntry();
                String url;
                // The feed to preload is the saved history entry's, or the primary module's when
                // there is none.
                if (historyEntry != null) {
                    url = historyEntry.url;
                } else {
                    url = SystemManager.getInstance().getSettings().getConfig().getPrimaryModule().getUrl();
                }
                SplashLoadListener splashListener = new SplashLoadListener(this);

                SystemManager.getInstance().getFeed().getFeedRepository().requestFeed(url, splashListener);

                // Wait at most splash.max.ms or until load is done
                SplashWaitThread splashWaitThread = new SplashWaitThread(this, splashMaxMs, splashListener);

                // As a daemon, the wait thread does not keep the process alive by itself.
                splashWaitThread.setDaemon(true);

                splashWaitThread.start();
            } else {
                startNextActivity();
            }

        } catch (Exception e) {
            ErrorReporter.report(e);
            startNextActivity();
        }
    }

    final void startNextActivity() {
        LoggerComponent.getLogger().info("Splash screen going to main...");
        boolean loginEnabled = SystemManager.getInstance().getSettings().getConfig().getLoginEnabled();

        if (loginEnabled) {
            String loginUrl = SystemManager.getInstance().getSettings().getConfig().getLoginUrl();
            Intent i = new Intent(SplashActivity.this, LoginActivity.class);
            i.putExtra("com.cyvotia.app319867.UiExtra.URL", loginUrl);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(i);

            // overridePendingTransition must directly follow startActivity or finish to take
            // effect; 0, 0 removes the transition.
            SplashActivity.this.finish();
            overridePendingTransition(0, 0);
        }
        else {
            Intent i = new Intent(SplashActivity.this, MainActivity.class);
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(i);

            SplashActivity.this.finish();
            overridePendingTransition(0, 0);
        }

    }

    @Override
    protected final void handleMessage(Message msg) {
        if (msg.what == 10001) {
            long delayRemaining = 0;
            try {
                minDelayPassed = true;

                int minDelayInMs = SystemManager.getInstance().getSettings().getSettings().getInt("splash.min.ms", 3000);
                // For example, with splash.min.ms at 3000 and 1200 ms elapsed, the next screen
                // opens 1800 ms later, without holding up the thread handling the message.
                delayRemaining = minDelayInMs - (System.currentTimeMillis() - startTime);

            } catch (Exception e) {
                ErrorReporter.report(e);
            } finally {
                // Navigation is queued in finally, so a failed settings read still leaves the
                // splash.
                getHandler().sendEmptyMessageDelayed(10002, Math.max(0, delayRemaining));
            }
        } else if (msg.what == 10002) {
            startNextActivity();
        }
    }

}
