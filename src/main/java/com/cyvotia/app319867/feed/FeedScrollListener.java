/*
 * Mirrors a list's scroll state into a BaseFeedAdapter's scrollIdle flag, and when scrolling stops
 * refreshes the list if the adapter is marked pending.
 */
package com.cyvotia.app319867.feed;

import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

public final class FeedScrollListener implements OnScrollListener {

    private BaseFeedAdapter adapter = null;
	
	public FeedScrollListener(BaseFeedAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		//not relevant
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState != OnScrollListener.SCROLL_STATE_IDLE) {
			this.adapter.setScrollIdle(false);
			
		} else {
			this.adapter.setScrollIdle(true);
			if (this.adapter.isPending()) {
				// Pending is cleared before the refresh, so one idle event triggers a single
				// notifyDataSetChanged.
				this.adapter.clearPending();
				this.adapter.notifyDataSetChanged();
			}
		}

	}

}
