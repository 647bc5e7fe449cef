/*
 * Opens the video player screen for the entry when the page's video button is tapped.
 */
package com.cyvotia.app319867.activity;

import android.content.Context;
import android.content.Intent;

import com.cyvotia.app319867.feed.components.Entity;
import com.cyvotia.app319867.web.UrlHandler;

final class VideoLinkHandler implements UrlHandler {
	private WebViewActivity activity;
	private Entity entity;
	private Context context;
	
	public VideoLinkHandler(WebViewActivity activity, Context context, Entity entity) {
		super();
		this.activity = activity;
		this.entity = entity;
		this.context = context;
	}

	@Override
	public void handle(String url) {
		// The tapped URL is ignored; the player gets the entry's playable video URL under the
		// "url" extra, and this page stays open behind it.
		Intent intent = new Intent(context, VideoViewActivityNew.class);
		intent.putExtra("url", entity.getPlayableVideoUrl());
		activity.startActivity(intent);
	}
}
