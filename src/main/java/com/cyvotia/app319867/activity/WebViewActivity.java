/*
 * Shows one feed entry. onCreate finds the entry from the intent's feed and entry URLs, then
 * either hands off to another screen (a YouTube link, or a geo entry with no content) or builds an
 * HTML page itself. That page holds header styles, title, author, date, media buttons, the
 * linkified content, the bundled main.css and the module's snippets, and it is loaded into the
 * WebView. Taps on the page's links go through SchemeRouter to the handler classes, which read
 * this activity's package-visible audio fields. setupAudioPlayer wires the audio bar's views and
 * player, and handler messages keep the seek bar current.
 */
package com.cyvotia.app319867.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.cyvotia.app319867.R;
import com.cyvotia.app319867.SystemManager;
import com.cyvotia.app319867.component.AdsComponent;
import com.cyvotia.app319867.component.LoggerComponent;
import com.cyvotia.app319867.config.ModuleInfo;
import com.cyvotia.app319867.error.ErrorReporter;
import com.cyvotia.app319867.feed.FeedConstants;
import com.cyvotia.app319867.feed.components.Entity;
import com.cyvotia.app319867.feed.components.Feed;
import com.cyvotia.app319867.media.audio.AudioPlayer;
import com.cyvotia.app319867.util.DateFormats;
import com.cyvotia.app319867.util.DialogUtils;
import com.cyvotia.app319867.util.StreamUtils;
import com.cyvotia.app319867.util.StringUtils;
import com.cyvotia.app319867.web.IntentLauncher;
import com.cyvotia.app319867.web.SchemeRouter;
import com.cyvotia.app319867.web.UrlHandler;

import java.io.IOException;
import java.io.InputStream;

public class WebViewActivity extends BaseActivity {
	private WebView webView;
	private IntentLauncher linkHelper;
	private final FeedConstants feedConstants = new FeedConstants();
	private String feedUrl, entryUrl;
	/* audio fields */
	AudioPlayer audioPlayer;
	/**
	 * True only between showAudioBar and hideAudioBar. The click listeners and hideAudioBar check
	 * it, so the bar and player are left alone otherwise.
	 */
	boolean audioBarShown = false;
	/**
	 * While true, handleMessage skips playback position updates, so they do not fight the user's
	 * drag.
	 */
	boolean userSeeking = false;
	/**
	 * Stays null until setupAudioPlayer runs, which happens only for entries with an audio URL;
	 * handleMessage checks for that.
	 */
	SeekBar audioSeekBar = null;
	/* android ads */
	View adView;
	/* entry being displayed */
	Entity entry;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Any exception during setup, including missing intent extras, is reported and sends the
		// user back to the main screen.
		try{
			setContentView(R.layout.feed_web_view);

			// The app and database state are loaded before the feed repository is queried below.
			SystemManager.getInstance().loadState(this);
			SystemManager.getInstance().getDatabase().loadState(this);

			webView = (WebView)findViewById(R.id.feed_entry_webview);
			linkHelper = new IntentLauncher();

			WebSettings settings = webView.getSettings();

			settings.setJavaScriptEnabled(true);
			settings.setGeolocationEnabled(true);

			// Both extras are read without checks; if getExtras() returns null, the exception is
			// caught below.
			feedUrl = getIntent().getExtras().getString("url");
			entryUrl = getIntent().getExtras().getString("entry_url");

			LoggerComponent.getLogger().info("Loading entry for URL "+entryUrl);

			Feed feed = SystemManager.getInstance().getFeed().getFeedRepository().findFeed(feedUrl);

			// A null feed URL or an unknown entry both fall back to the main screen.
			if (feedUrl != null){
				entry = SystemManager.getInstance().getFeed().getFeedRepository().findEntity(feed.getUrl(), entryUrl);

				if (entry != null){
					Entity entry = this.entry;
					boolean useHtml = true;

					// A YouTube watch link goes to an external viewer with request code 9000. No
					// page is rendered, even if no intent could be built.
					if (!StringUtils.isNullOrBlank(entry.getLink())) {
						if (entry.getLink().toLowerCase().contains("http://www.youtube.com/watch")) {
							Intent intent = IntentLauncher.buildViewIntent(this, entry.getLink());
							if (intent != null) {
								startActivityForResult(intent, 9000);
							}
							useHtml = false;
						}
					}

					// An entry with a latitude but no content goes straight to the map screen. As
					// with YouTube, request code 9000 makes onActivityResult close this page when
					// the user returns.
					if (useHtml && !StringUtils.isNullOrBlank(entry.getGeoPointLat()) && 
							StringUtils.isNullOrBlank(entry.getContent())) {
						Intent intent = new Intent(this, MapViewActivity.class);
						intent.putExtra("lat", entry.getGeoPointLat());
						intent.putExtra("long", entry.getGeoPointLong());
						intent.putExtra("caption", entry.getTitle());
						startActivityForResult(intent, 9000);
						useHtml = false;
					}

					if (useHtml) {
						// The player and bar are prepared before the page is built. The audio
						// button below is rendered under the same condition, which
						// AudioLinkHandler relies on.
						if (!StringUtils.isNullOrBlank(this.entry.getPlayableAudioUrl())){
							setupAudioPlayer(entryUrl);
						}

						// html collects the header styles, header and content. It is appended
						// after main.css and the module snippets, so those come first in the page.
						StringBuilder html = new StringBuilder();

						// css
						html.append("<style>");

						// header
						html.append("#cyvotia-header-title {font-size:16pt;color:"+SystemManager.getInstance().getSettings().getConfig().getHeader().getCssColor()+"}");
						html.append("#cyvotia-header-author {font-size:12pt;color:"+SystemManager.getInstance().getSettings().getConfig().getHeader().getCssColor()+"}");
						html.append("#cyvotia-header-date {font-size:10pt;color:"+SystemManager.getInstance().getSettings().getConfig().getHeader().getCssColor()+"}");
						
						html.append("</style>");

						// header
						
						if (!StringUtils.isNullOrBlank(entry.getTitle())){
							// Title and author are HTML-escaped; the date is formatted with
							// DateFormats.dateTimeFormat.
							html.append("<p id='cyvotia-header-title'>").append(TextUtils.htmlEncode(entry.getTitle())).append("</p>");
						}
						if (!StringUtils.isNullOrBlank(entry.getAuthorName())){
							html.append("<p id='cyvotia-header-author'>").append(TextUtils.htmlEncode(entry.getAuthorName())).append("</p>");
						}
						if (entry.getPubdate() != null){
							html.append("<p id='cyvotia-header-date'>").append(DateFormats.dateTimeFormat.format(entry.getPubdate())).append("</p>");
						}

						// Each media button is a link with its own scheme. The SchemeRouter
						// installed below receives the taps, together with the audio, video, map
						// and external handlers.
						if (!StringUtils.isNullOrBlank(entry.getPlayableAudioUrl())){
							html.append("<a href='playaudio://this-does-not-matter' id='cyvotia-media-audio' class='UIButton UIButton-audio'><span>"+getString(R.string.button_audio)+"</span></a>");
						}

						if (!StringUtils.isNullOrBlank(entry.getPlayableVideoUrl())){
							html.append("<a href='playvideo://this-does-not-matter' id='cyvotia-media-video' class='UIButton UIButton-video'><span>"+getString(R.string.button_video)+"</span></a>");
						}

						if (!StringUtils.isNullOrBlank(entry.getGeoPointLat())){
							html.append("<a href='showmap://this-does-not-matter' id='cyvotia-media-geo' class='UIButton UIButton-geo'><span>"+getString(R.string.button_map)+"</span></a>");
						}


						// Newlines become spaces before the content is parsed.
						String content = entry.getContent().replaceAll("\n", " ");

						Spanned spanned = Html.fromHtml(content);
						// Html.fromHtml followed by toString keeps only the text. So when Linkify
						// finds any web or email link, the page shows that plain text re-encoded
						// with links, without the content's own markup. When no link is found, the
						// raw content is used unchanged.
						SpannableString linkified = new SpannableString(spanned.toString());

						if(Linkify.addLinks(linkified, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES)){
							html.append(Html.toHtml(linkified));
						} else {
							html.append(content);
						}

						// Despite its name, css ends up holding the whole page: main.css, then the
						// module's CSS and JS snippets, then html.
						StringBuilder css = new StringBuilder();

						InputStream cssStream = null;
						try {
							cssStream = getAssets().open("main.css");

							String mainCss = StreamUtils.readString(cssStream);

							css.append("<style>");
							css.append(mainCss);
							css.append("</style>");
							AudioLinkHandler audioLinkHandler = new AudioLinkHandler(this);
							UrlHandler videoLinkHandler = new VideoLinkHandler(this, this, entry);
							UrlHandler mapLinkHandler = new MapLinkHandler(this, this, entry);
							UrlHandler externalLinkHandler = new ExternalLinkHandler(this);
							// The WebViewClient is set only if main.css was read; after an
							// IOException the page still loads, but without these handlers.
							webView.setWebViewClient(new SchemeRouter(audioLinkHandler, videoLinkHandler, mapLinkHandler, externalLinkHandler));

						} catch (IOException ex){
							ErrorReporter.report(ex);
						} finally {
							// A failure to close the stream is reported and does not stop the page
							// from loading.
							try {
								if (cssStream != null) {
									cssStream.close();
								}
							} catch (IOException e) {
								ErrorReporter.report(e);
							}
						}

						// Modules are keyed by the feed URL; when no module is found, nothing is
						// added.
						ModuleInfo module = (ModuleInfo)SystemManager.getInstance().getSettings().getConfig().getModules().get(feedUrl);
						if (module != null) {
							if (!StringUtils.isEmpty(module.getCssSnippet())) {
								css.append(module.getCssSnippet());
							}
							if (!StringUtils.isEmpty(module.getJsSnippet())) {
								css.append(module.getJsSnippet());
							}
						}
						css.append(html);

						LinearLayout preAdLayout = (LinearLayout) findViewById(R.id.web_ad_marker);
						// The ad view is created only when ads are enabled. It is kept in adView
						// so onDestroy can release it, and ViewAdder gets the web_ad_marker
						// layout.
						if (SystemManager.getInstance().getAds().isEnabled()){
							this.adView = SystemManager.getInstance().getAds().createView(this);
							ViewAdder viewAdder = new ViewAdder(this, preAdLayout);
							SystemManager.getInstance().getAds().loadAd(adView, viewAdder);
						}

						// The feed's base URL is used to resolve relative links and images in the
						// content.
						webView.loadDataWithBaseURL(feed.getBaseUrl(), css.toString(), "text/html", "utf-8", null);
					}
				} else {
					goToMain();
				}
			} else {
				goToMain();
			}
		} catch (Exception e){
			ErrorReporter.report(e);
			goToMain();
		}
	}

	@Override
	public void onBackPressed(){
		// Without a "section" extra the back key goes to the main screen; with one, the usual back
		// navigation applies.
		if (StringUtils.isEmpty(getIntent().getExtras().getString("section"))){
    		goToMain();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * Opens MainActivity with no transition animation and finishes this activity, so the entry
	 * page is not kept on the back stack.
	 */
	private final void goToMain(){
    	Intent intent = new Intent(this, MainActivity.class);
    	intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        overridePendingTransition(0, 0);
    	startActivity(intent);

    	this.finish();
	}

	final void showAudioBar() {
		View audioView = findViewById(R.id.audio_player);
		// The guard keeps repeated calls from restarting the slide-down or calling startProgress
		// again.
		if (!audioBarShown){
			// The bar is brought to the front so it draws over the WebView. fillAfter keeps it in
			// its slid-down position after the animation.
			audioView.getParent().bringChildToFront(audioView);
			audioView.setVisibility(View.VISIBLE);
			Animation slidedown = AnimationUtils.loadAnimation(this, R.anim.slide_down);
			slidedown.setFillAfter(true);
			audioView.startAnimation(slidedown);
			audioBarShown = true;
			audioPlayer.startProgress();
		}
	}

	final void hideAudioBar() {
		// audioBarShown is cleared as the slide-up starts, so the listeners ignore clicks during
		// the animation. When the bar was never shown this does nothing, so onDestroy can call it
		// even without a player.
		if(audioBarShown){	
			View audioView = findViewById(R.id.audio_player);
			Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up);
			slideUp.setAnimationListener(new SlideUpListener(this, audioView));
			slideUp.setFillAfter(true);
			audioView.startAnimation(slideUp);
			audioBarShown = false;
			audioPlayer.stopProgress();
		}
	}

	/**
	 * Builds a new AudioPlayer and puts the bar in its loading state (spinner visible, both
	 * buttons hidden) before starting the player. The runnables built on AudioStateHolder switch
	 * these views later. If any step throws, the error is reported and false is returned.
	 */
	private final boolean setupAudioPlayer(String entryUrl){
		boolean success = true;
		try {
			audioPlayer = new AudioPlayer();
			

			View audioView = findViewById(R.id.audio_player);
			ImageView playButton = (ImageView) audioView.findViewById(R.id.audiobar_play);
			ImageView pauseButton = (ImageView) audioView.findViewById(R.id.audiobar_pause);
			ImageView closeButton = (ImageView) audioView.findViewById(R.id.audiobar_close);
			ProgressBar progressBar = (ProgressBar) audioView.findViewById(R.id.audiobar_spinner);
			audioSeekBar = (SeekBar) audioView.findViewById(R.id.audiobar_progress);
			progressBar.setVisibility(View.VISIBLE);
			playButton.setVisibility(View.GONE);
			pauseButton.setVisibility(View.GONE);

			AudioStateHolder stateHolder = new AudioStateHolder(this, progressBar, playButton, pauseButton);
			// The player gets the feed, title, entry URL, audio URL and holder. The listeners are
			// attached only after start returns, so an exception in start leaves the bar unwired.
			audioPlayer.start(this,  feedUrl, entry.getTitle(), entryUrl, entry.getPlayableAudioUrl(), stateHolder);
			audioSeekBar.setOnSeekBarChangeListener(new WebSeekBarListener(this));
			playButton.setOnClickListener(new PlayClickListener(this));
			pauseButton.setOnClickListener(new PauseClickListener(this));
			closeButton.setOnClickListener(new CloseClickListener(this));
		} catch (Exception e){
			ErrorReporter.report(e);
			success = false;
		} 
		return success;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.entry_context_menu, menu);
		// Items 0 and 1 are disabled by position when there is no entry or it has no link.
		if (entry == null || StringUtils.isNullOrBlank(entry.getLink())){
			menu.getItem(0).setEnabled(false);
			menu.getItem(1).setEnabled(false);
		}
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items not handled here return false, so the default handling can run.
		boolean success = false;
		switch (item.getItemId()){
			case R.id.mnu_share: {
				// share intent
				String shareUrl = SystemManager.getInstance().getSettings().getConfig().getShareUrl();
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_TITLE, this.getString(R.string.share_title));
				// share_content is formatted with the title, the entry URL and the configured
				// share URL, in that order.
				intent.putExtra(Intent.EXTRA_TEXT, this.getString(R.string.share_content, entry.getTitle(), entry.getUrl(), shareUrl));
				intent.putExtra(Intent.EXTRA_SUBJECT, entry.getTitle());
				startActivity(Intent.createChooser(intent, "Share"));
				success = true;
				break;
			}
			case R.id.mnu_link: {
				if (IntentLauncher.launchUrl(this, entry.getUrl())){
					success = true;
				} else {
					DialogUtils.showError(this, this.getString(R.string.url_link_error_message) + ": " + entry.getUrl());
				}
				break;
			}
		}
		return success;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both hand-offs in onCreate use request code 9000, so returning from the YouTube viewer
		// or the map also closes this entry page.
		if(requestCode == 9000) {
			finish();
		}
	}

	@Override
	protected void onDestroy(){
		// The bar is hidden first, which stops progress updates while audioPlayer is still set;
		// the player is then stopped and dropped.
		hideAudioBar();
		if (audioPlayer != null) {
			audioPlayer.stop();
			audioPlayer = null;
		}
		
		// The WebView is detached from its parent before destroy() and the field is cleared. The
		// ad view is then released through AdsComponent.
		if (webView != null) {
			((ViewGroup) webView.getParent()).removeView(webView);
			webView.destroy();
			webView = null;
		}
		if (adView != null){
			AdsComponent.destroyView(adView);
			adView = null;
		}
		super.onDestroy();
	}

	@Override
	protected final void handleMessage(Message msg) {
		switch(msg.what){
			// audio playback progress
			case 10001: {
				// Playback updates are skipped while the user is seeking, so the bar does not jump
				// under their finger. The seek bar is null for entries without audio.
				if (audioSeekBar != null && !userSeeking){
					int progress = msg.getData().getInt("progress");
					audioSeekBar.setProgress(progress);
				}
				break;
			}
			// audio buffering progress
			case 10002: {
				LoggerComponent.getLogger().info("Buffer update "+msg.getData().getInt("progress"));
				// Buffer updates set the secondary progress even while the user is seeking.
				if (audioSeekBar != null){
					int progress = msg.getData().getInt("progress");
					audioSeekBar.setSecondaryProgress(progress);
				}
				break;
			}
		}
	}
}
