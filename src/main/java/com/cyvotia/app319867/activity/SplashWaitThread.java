package com.cyvotia.app319867.activity;

import com.cyvotia.app319867.SystemManager;

final class SplashWaitThread extends Thread
{
    private SplashActivity activity;
    private SplashLoadListener callback;
    private int timeout;

    public SplashWaitThread(SplashActivity splashactivity, int i, SplashLoadListener splashloadlistener)
    {
        activity = splashactivity;
        timeout = i;
        callback = splashloadlistener;
    }

    @Override
    public final void run()
    {
        long l = System.currentTimeMillis();
        // Wait until the timeout has elapsed or the splash is already done
        do
        {
            // Polls every 100 ms; with a timeout of 3000 it gives up about three seconds after
            // startTime.
            if(l - activity.startTime >= (long)timeout || activity.minDelayPassed)
                break;
            // An interrupt is ignored and the wait continues.
            try
            {
                sleep(100L);
                l = System.currentTimeMillis();
            }
            catch(InterruptedException interruptedexception) { }
        } while(true);
        // On timeout, notify the splash handler, mark the callback finished, then move on. If the
        // minimum delay has passed, nothing is done here.
        if(!activity.minDelayPassed)
        {
        	SystemManager.getInstance().getFeed().getFeedRepository().clear();
            callback.finished = true;
            activity.startNextActivity();
            return;
        }
    }
}
