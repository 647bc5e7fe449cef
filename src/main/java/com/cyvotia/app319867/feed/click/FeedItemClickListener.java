/*
 * Opens the tapped feed entry in WebViewActivity, started from the stored context with extras
 * taken from the list's adapter.
 */
package com.cyvotia.app319867.feed.click;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app319867.activity.WebViewActivity;
import com.cyvotia.app319867.feed.FeedEntryAdapter;
import com.cyvotia.app319867.feed.components.Entity;

/**
 * Item click listener that handles opening item url in internal web browser
 *
 */
public final class FeedItemClickListener implements AdapterView.OnItemClickListener {
	private Context context;
	
	public FeedItemClickListener(Context context) {
		this.context = context;
	}

	@Override
	public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
		// The cast assumes the list is backed by a FeedEntryAdapter; any other adapter throws
		// ClassCastException.
		FeedEntryAdapter adapter = (FeedEntryAdapter) adapterView.getAdapter();
		Intent intent = new Intent(context, WebViewActivity.class);
		intent.putExtra("url", adapter.getTitle());
		// The position indexes the adapter's entry list directly; a null entry leaves out the
		// entry_url extra.
		Entity entry = (Entity) adapter.getEntries().get(position);
		if (entry != null) {
			intent.putExtra("entry_url", entry.getUrl());
		}
		context.startActivity(intent);
	}
}
