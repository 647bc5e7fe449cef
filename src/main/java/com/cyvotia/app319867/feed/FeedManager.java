package com.cyvotia.app319867.feed;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.cyvotia.app319867.R;
import com.cyvotia.app319867.SystemManager;
import com.cyvotia.app319867.activity.BaseActivity;
import com.cyvotia.app319867.component.LoggerComponent;
import com.cyvotia.app319867.feed.components.Entity;
import com.cyvotia.app319867.feed.components.Feed;
import com.cyvotia.app319867.feed.components.FeedEntity;
import com.cyvotia.app319867.feed.loader.FeedHolder;
import com.cyvotia.app319867.feed.listener.FeedMessageListener;
import com.cyvotia.app319867.cache.ResultCodes;
import com.cyvotia.app319867.source.ConstantUrlProvider;
import com.cyvotia.app319867.error.ErrorReporter;
import com.cyvotia.app319867.callback.ResultCallback;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

/**
 * FeedManager is a singleton class which is responsible for loading feeds from a feed url.
 * It saves feeds and their entities into the data-base,
 * and it is responsible for querying feed entities from the data-base.
 */
public final class FeedManager {
	// it's a singleton class
	private static final FeedManager instance = new FeedManager();

	public static final FeedManager getInstance() {
		return instance;
	}

	/**
	 * Only the latest loadFeed listener is tracked; the next loadFeed cancels it.
	 */
	private FeedMessageListener currentLoader;

	/**
	 * Starts loading a feed into the feed view, cancelling the previous load.
	 *
	 * @param activity        BaseActivity
	 * @param url             Feed url
	 * @param displayName     Display name of the feed
	 * @param displayProgress whether progress is shown
	 * @return the listener that handles the load
	 * @see com.cyvotia.app319867.feed.components.Feed
	 * @see com.cyvotia.app319867.feed.components.Entity
	 * @see com.cyvotia.app319867.feed.listener.FeedMessageListener
	 */
	public final FeedMessageListener loadFeed(BaseActivity activity, final String url,
			final String displayName, boolean displayProgress) {
		LoggerComponent.getLogger().info("Loading feed [" + url + "]");
		((TextView) activity.findViewById(R.id.slider_text))
				.setText("Loading...");
		View sliderRefresh = activity.findViewById(R.id.slider_refresh);
		View sliderProgress = activity.findViewById(R.id.slider_progress);
		sliderProgress.setVisibility(View.VISIBLE);
		// The progress indicator takes the place of the refresh control while loading.
		sliderRefresh.setVisibility(View.GONE);
		
		// Cancelling and clearing happen before the new listener is registered below, so the clear
		// cannot remove the new one.
		if (currentLoader != null) {
			currentLoader.cancel();
			SystemManager.getInstance().getFeed().getFeedRepository()
					.clear();
		}
		// get the feed screen container view
		int feedViewId = R.id.feedview;
		// get the loader screen container view
		int loaderViewId = R.id.loaderview;
		SystemManager.getInstance().getContentFlipper().findView(loaderViewId);

		currentLoader = new FeedMessageListener(activity, url,
				displayName, feedViewId, 10001, 10006, displayProgress);

		SystemManager.getInstance().getFeed().getFeedRepository()
				.requestFeed(url, currentLoader);
		return currentLoader;
	}
	/**
	 * Starts loading an album into the album view.
	 *
	 * @param activity        BaseActivity
	 * @param url             Album feed url
	 * @param title           Title of the album
	 * @param displayProgress whether progress is shown
	 * @see com.cyvotia.app319867.feed.components.Feed
	 * @see com.cyvotia.app319867.feed.components.Entity
	 * @see com.cyvotia.app319867.feed.listener.FeedMessageListener
	 */
	public static void loadAlbum(BaseActivity activity, final String url, final String title, boolean displayProgress) {
		// The listener here is never stored in currentLoader, so loadFeed does not cancel it
		// directly.
		LoggerComponent.getLogger().info("Loading album [" + url + "]");
		((TextView) activity.findViewById(R.id.slider_text))
				.setText("Loading...");

		// get the album screen container view
		int albumViewId = R.id.albumview;
		// get the loader screen container view
		int loaderViewId = R.id.loaderview;
		SystemManager.getInstance().getContentFlipper().findView(loaderViewId);

		FeedMessageListener listener = new FeedMessageListener(
				activity, url, title, albumViewId, 10003,
				10006, displayProgress);
		SystemManager.getInstance().getFeed().getFeedRepository()
				.requestFeed(url, listener);
	}
	/**
	 * Runs downloadFeed off the calling thread through FeedLoadTask, which calls onSuccess when
	 * done.
	 */
	public final void requestFeed(Context c, String url, ResultCallback listener) {
		new FeedLoadTask(this,c,listener).execute(new String[]{url});
	}
	/**
	 * Runs synchronously on the caller's thread. FeedLoadTask calls it from doInBackground.
	 */
	public final FeedHolder fetchFeed(Context c, String url, ResultCallback listener) {
		return FeedManager.downloadFeed(c, url, listener);
	}
	/**
	 * Does the following:
	 * <ol>
	 * <li>If the feed is not known before, create an object for it</li>
	 * <li>Save the entities of the downloaded feed</li>
	 * <li>report results back to the listener</li>
	 * </ol>
	 * @param c context used to store the entities
	 * @param url feed url
	 * @param listener receives messages and results, may be null
	 * @return the download result holding the feed
	 */
	static final FeedHolder downloadFeed(final Context c, final String url, final ResultCallback listener) {
		Feed feed = null;
		FeedHolder holder = null;
		try {
			// Looked up first so that a failed download can still return the stored feed.
			feed = FeedManager.findFeed(url);
			final ConstantUrlProvider urls = new ConstantUrlProvider(url);
			holder = (FeedHolder) SystemManager.getInstance().getFeed().getFeedLoader().load(urls,listener);
			// Continues only when, of the two bits in mask 0x11000000, exactly 0x01000000 is set.
			// For example, 0x01000005 passes, while 0x11000000 and 0x00000005 fail.
			if ((holder.getStatus() & 0x11000000) != 0x01000000) {
				if (listener != null) {
					listener.onFailure(new Exception("Feed download failed with result [" + ResultCodes.getErrorName(holder.getStatus()) +"]"), Integer.valueOf(holder.getStatus()));
				}
				// On failure the stored feed, possibly null, is returned together with the failing
				// result.
				holder.setFeed(feed);
				return holder;
			}
			if (listener != null) {
				listener.onMessage("Saving...");
			}
			Feed newFeed = holder.getFeed();
			if (newFeed != null) {
				// Only the first download creates the Feed row. Later downloads keep the stored
				// feed and add entries to it.
				if (feed == null) {
					//an entity with this url does not exist.  this is the first time we've gotten the feed.
					feed = newFeed;
					SystemManager.getInstance().getDatabase().getHelper().getDao(Feed.class).create(newFeed);
				}
				final List rawEntries = newFeed.getEntries();
				// Entries are linked to the stored feed, not to newFeed, so they attach to the
				// existing row.
				final FeedEntityStore store = new FeedEntityStore(c, feed);
				store.sync(rawEntries,listener);
			}

			if (feed != null) {
				// Reloaded from the database, so the feed carries the stored list: status 1
				// excluded, newest first. Without this it would carry only what was just parsed.
				feed.setEntries(queryEntries(feed));
				feed.setLastUpdated(new Date());
				feedDao().update(feed);
			}
			if (listener != null) {
				listener.onProgress(feed, holder.getStatus());
			}
		} catch (SQLException ex) {
			ErrorReporter.report(ex);
			if (listener != null) {
				// SQL failures are reported to both the error reporter and the listener with a
				// fixed code. The holder is still returned below.
				listener.onFailure(ex, Integer.valueOf(268439569));
			}
		}
		//now all of the downloading, parsing, and saving has been done.
		if (holder != null) {
			holder.setFeed(feed);
		} else {
			//this should never happen
			holder = new FeedHolder();
			holder.setStatus(268435457);
		}
		return holder;
	}
	/**
	 * Returns the first feed with this url, or null when there is none.
	 */
	public static Feed findFeed(String url) throws SQLException {
		final Dao dao = feedDao();
		return (Feed) dao.queryForFirst(dao.queryBuilder().where().eq("url", url).prepare());
	}
	public static Entity findEntity(String url) throws SQLException {
		final Dao dao = SystemManager.getInstance().getDatabase().getHelper().getDao(Entity.class);
		return (Entity) dao.queryForFirst(dao.queryBuilder().where().eq("url", url).prepare());
	}

	private static Dao feedDao() throws SQLException {
		final OrmLiteSqliteOpenHelper helper = SystemManager.getInstance().getDatabase().getHelper();
		return helper.getDao(Feed.class);
	}
	/**
	 * The subquery selects FeedEntity.entity_id and matches it against Entity.url, so link rows
	 * hold the entity's url. Entries with status 1, set by EntryStatusUpdater, are left out.
	 * Results are ordered by pubdate, newest first.
	 */
	public static List queryEntries(final Feed feed) throws SQLException {
		final OrmLiteSqliteOpenHelper helper = SystemManager.getInstance().getDatabase().getHelper();
		final Dao<Entity,String> entityDao = helper.getDao(Entity.class);
		final Dao<FeedEntity,Integer> feedEntityDao = helper.getDao(FeedEntity.class);
		final QueryBuilder<FeedEntity,Integer> feedEntityQb = feedEntityDao.queryBuilder();
		feedEntityQb.selectColumns("entity_id");
		feedEntityQb.where().eq("feed_id",feed.getId());
		final QueryBuilder<Entity,String> entityQb = entityDao.queryBuilder();
		entityQb.where().in("url",feedEntityQb).and().ne("status", 1);
		entityQb.orderBy("pubdate",false);

		return entityDao.query(entityQb.prepare());
	}

}
