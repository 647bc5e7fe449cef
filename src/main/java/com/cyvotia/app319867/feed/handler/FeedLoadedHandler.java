/*
 * Wires a loaded feed into its list when the load message arrives. The bundle gives the feed URL
 * and the ids of the list and section views. The handler swaps the section's progress indicator
 * for its refresh control and looks the feed up by URL in the repository. It then either fills the
 * shared adapter and attaches it to the list, or logs an error and shows the error view.
 */
package com.cyvotia.app319867.feed.handler;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;

import com.cyvotia.app319867.R;
import com.cyvotia.app319867.activity.BaseActivity;
import com.cyvotia.app319867.component.LoggerComponent;
import com.cyvotia.app319867.SystemManager;
import com.cyvotia.app319867.feed.BaseFeedAdapter;
import com.cyvotia.app319867.feed.FeedScrollListener;
import com.cyvotia.app319867.feed.components.Feed;
import com.cyvotia.app319867.handler.MessageHandler;

import java.util.List;

public final class FeedLoadedHandler implements MessageHandler {
    /**
     * Shared with the caller; each message replaces its feed, title and entries.
     */
    private BaseFeedAdapter adapter;
    private FeedScrollListener scrollListener;
    /**
     * A negative value means no view is shown through getContentFlipper on either success or failure.
     */
    private int viewId;

    public FeedLoadedHandler(BaseFeedAdapter adapter, int viewId) {
        this.adapter = adapter;
        this.viewId = viewId;
    }

    @Override
    public final void handleMessage(BaseActivity baseActivity, Message message) {
        Bundle bundle = message.getData();
        String url = bundle.getString("url");
        int listViewId = bundle.getInt("view");
        int sectionViewId = bundle.getInt("section_view");
        LoggerComponent.getLogger().info("Feed [" + url + "] loaded");
        AbsListView listView = (AbsListView) baseActivity.findViewById(listViewId);
        View sectionView = baseActivity.findViewById(sectionViewId);
        // Both controls are searched for inside the section view and are skipped if absent there.
        View refreshView = sectionView.findViewById(R.id.slider_refresh);
        if (refreshView != null) {
            refreshView.setVisibility(View.VISIBLE);
        }
        View progressView = sectionView.findViewById(R.id.slider_progress);
        if (progressView != null) {
            progressView.setVisibility(View.GONE);
        }
        Feed feed = SystemManager.getInstance().getFeed().getFeedRepository().findFeed(url);
        // A new listener is made on every message and replaces any listener already on the list.
        this.scrollListener = new FeedScrollListener(this.adapter);
        listView.setOnScrollListener(this.scrollListener);
        if (feed != null) {
            this.adapter.setFeed(feed);
            this.adapter.setTitle(url);
            List entries = feed.getEntries();
            // Null or empty entries only log a warning; they are still handed to the adapter.
            if ((entries == null) || (entries.size() == 0)) {
                LoggerComponent.getLogger().warn("No entries for feed [" + url + "]");
            }
            this.adapter.setEntries(entries);
            // The adapter is filled, reset and notified before setAdapter attaches it to the list.
            this.adapter.reset();
            this.adapter.notifyDataSetChanged();
            listView.setAdapter(this.adapter);
            if (this.viewId >= 0) {
                SystemManager.getInstance().getContentFlipper().showView(this.viewId);
            }
        } else {
            LoggerComponent.getLogger().error("No reference for feed [" + url + "]");
            if (this.viewId >= 0) {
                SystemManager.getInstance().getContentFlipper().showView(R.id.errorview);
            }
        }
    }
}
