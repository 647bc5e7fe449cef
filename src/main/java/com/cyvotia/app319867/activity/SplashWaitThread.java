/*
 * Polls every 100 ms until timeout ms have passed since the activity's startTime, or until
 * minDelayPassed becomes true. For example, startTime 1000 and timeout 5000 end the wait once the
 * time reaches 6000. An interrupt only skips one time update and polling continues.
 */
package com.cyvotia.app319867.activity;

import com.cyvotia.app319867.SystemManager;

final class SplashWaitThread extends Thread
{
    private SplashActivity activity;
    private SplashLoadListener callback;
    private int timeout;

    public SplashWaitThread(SplashActivity activity, int timeout, SplashLoadListener callback)
    {
        this.activity = activity;
        this.timeout = timeout;
        this.callback = callback;
    }

    @Override
    public final void run()
    {
        long now = System.currentTimeMillis();
        // Wait until the timeout has elapsed or the splash is already done
        do
        {
            if(now - activity.startTime >= timeout || activity.minDelayPassed)
                break;
            try
            {
                sleep(100L);
                now = System.currentTimeMillis();
            }
            catch(InterruptedException e) { }
        } while(true);
        // Only a wait that ended on the timeout reaches this branch. It clears the feed
        // repository, marks the callback finished, and moves to the next activity.
        if(!activity.minDelayPassed)
        {
        	SystemManager.getInstance().getFeed().getFeedRepository().clear();
            callback.finished = true;
            activity.startNextActivity();
            return;
        }
    }
}
