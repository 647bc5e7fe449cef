/*
 * Passes FeedManager download callbacks back into a FeedLoadTask. Messages go to the task's own
 * listener, and a failure is stored in the task's error field; the task reads that field to choose
 * between onProgress and onFailure. Success and progress callbacks are dropped because the task
 * reports those itself.
 */
package com.cyvotia.app319867.data;

import com.cyvotia.app319867.callback.ResultCallback;

final class FeedLoadListener implements ResultCallback {
    private FeedLoadTask task;

    FeedLoadListener(FeedLoadTask feedLoadTask) {
        this.task = feedLoadTask;
    }

    @Override
    public final void onMessage(String message) {
        this.task.listener.onMessage(message);
    }

    @Override
    public final void onSuccess(Object result, Integer id) {
    }

    @Override
    public final void onProgress(Object srcResource, Integer status) {
    }

    @Override
    public final void onFailure(Exception error, Integer errorCode) {
        this.task.error = error;
    }
}
