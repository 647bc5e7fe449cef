/*
 * Handles ordinary links tapped on the entry page by passing the URL to IntentLauncher.
 */
package com.cyvotia.app319867.activity;

import com.cyvotia.app319867.R;
import com.cyvotia.app319867.util.DialogUtils;
import com.cyvotia.app319867.web.IntentLauncher;
import com.cyvotia.app319867.web.UrlHandler;

final class ExternalLinkHandler implements UrlHandler {
	private WebViewActivity activity;

	ExternalLinkHandler(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handle(String url) {
		// launchUrl returns false when nothing was launched; the user then gets the link error
		// dialog instead of nothing happening.
		boolean success = IntentLauncher.launchUrl(activity, url);

		if (!success){
			DialogUtils.showError(activity, activity.getString(R.string.url_link_error_message));
		}
	}
}
