/*
 * Redraws the adapter's list in response to a message, ignoring what the message contains. While
 * the adapter is not scroll-idle, it only marks a pending change instead of notifying mid-scroll.
 */
package com.cyvotia.app319867.feed.handler;

import android.os.Message;

import com.cyvotia.app319867.activity.BaseActivity;
import com.cyvotia.app319867.feed.BaseFeedAdapter;
import com.cyvotia.app319867.handler.MessageHandler;

public final class RefreshHandler implements MessageHandler {
    private BaseFeedAdapter adapter;

    public RefreshHandler(BaseFeedAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void handleMessage(BaseActivity baseActivity, Message message) {
        if (adapter.isScrollIdle()) {
            adapter.notifyDataSetChanged();
        } else {
            adapter.markPending();
        }
    }
}
