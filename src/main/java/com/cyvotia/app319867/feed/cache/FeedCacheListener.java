/*
 * Adapts cache callbacks for a caller that wants the Feed itself. Success and progress results
 * arrive as CacheFeedRef and are unwrapped with getFeed before being forwarded, while messages and
 * failures pass straight through.
 */
package com.cyvotia.app319867.feed.cache;

import com.cyvotia.app319867.callback.ResultCallback;

final class FeedCacheListener implements ResultCallback {

    private FeedCache cache;
    private ResultCallback listener;

    FeedCacheListener(FeedCache cache, ResultCallback listener) {
        this.cache = cache;
        this.listener = listener;
    }

    @Override
	public void onSuccess(Object result, Integer statusCode) {
        // Forwards whatever getFeed holds, which is null when the ref has no parsed feed.
        final CacheFeedRef ref = (CacheFeedRef) result;
        listener.onSuccess(ref.getFeed(), statusCode);
    }

    @Override
	public void onProgress(Object object, Integer statusCode) {
        final CacheFeedRef ref = (CacheFeedRef) object;
        listener.onProgress(ref.getFeed(), statusCode);
    }

    @Override
	public void onMessage(String message){
        listener.onMessage(message);
    }

    @Override
	public void onFailure(Exception e, Integer errorCode) {
        listener.onFailure(e, errorCode);
    }
}
