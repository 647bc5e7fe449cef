/*
 * Opens the map screen for the entry's geo point when the page's map button is tapped; the tapped
 * URL itself is ignored.
 */
package com.cyvotia.app319867.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app319867.feed.components.Entity;
import com.cyvotia.app319867.web.UrlHandler;

final class MapLinkHandler implements UrlHandler {
	private WebViewActivity activity;
	private Entity entity;
	private Context context;

	public MapLinkHandler(WebViewActivity activity, Context context, Entity entity) {
		super();
		this.activity = activity;
		this.entity = entity;
		this.context = context;
	}

	@Override
	public void handle(String url) {
		// Started with plain startActivity, unlike the map hand-off in WebViewActivity.onCreate,
		// so returning from the map leaves the entry page open.
		Intent intent = new Intent(context, MapViewActivity.class);
		intent.putExtra("lat", entity.getGeoPointLat());
		intent.putExtra("long", entity.getGeoPointLong());
		intent.putExtra("caption", entity.getTitle());
		activity.startActivity(intent);
	}
}
