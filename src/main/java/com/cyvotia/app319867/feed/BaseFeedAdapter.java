/*
 * Base list adapter that turns entity lists into rows, recycling each row through a ViewHolder
 * stored as its tag and leaving layout and binding to subclasses. getView builds new rows through
 * createView, initHolder and findIconView, always calls bindEntry, then shows the entry's image
 * from the shared image cache or requests it. Synchronized scrollIdle and pending flags let
 * FeedScrollListener hold a list refresh until scrolling stops.
 */
package com.cyvotia.app319867.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cyvotia.app319867.SystemManager;
import com.cyvotia.app319867.cache.ResultCodes;
import com.cyvotia.app319867.component.LoggerComponent;
import com.cyvotia.app319867.feed.components.Entity;
import com.cyvotia.app319867.feed.components.Feed;
import com.cyvotia.app319867.image.cache.ImageCacheRef;
import com.cyvotia.app319867.error.ErrorReporter;
import com.cyvotia.app319867.callback.ResultCallback;
import com.cyvotia.app319867.ui.ViewHolder;
import com.cyvotia.app319867.util.Point;
import com.cyvotia.app319867.util.StringUtils;

import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public abstract class BaseFeedAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private Feed feed;
	private String title;
	private ResultCallback listener;
	
	public BaseFeedAdapter(Context context, ResultCallback listener) {
		this.mInflater = LayoutInflater.from(context);
		this.listener = listener;
		// Field initializers, including the null one on requestedUrls, run before this body, so
		// this TreeSet is the set the adapter keeps.
		requestedUrls = new TreeSet<String>();
		this.context = context;
	}
	protected Context context;
	/** stores the entities list **/
	private List entries;
	/**
	 * Returns the stored list itself; setEntries likewise stores the given list without calling
	 * notifyDataSetChanged.
	 */
	public final List getEntries() {
		return this.entries;
	}
	
	public final void setEntries(List entries) {
		this.entries = entries;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so the list view never calls getView, which does not check
		// for null.
		return this.entries == null ? 0 : this.entries.size();
	}
	@Override
	public Object getItem(int position) {
		return this.entries == null ? null : this.entries.get(position);
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/** urls whose images were already requested, so that
	 * the same url is not fetched twice.
	 */
	private Set<String> requestedUrls = null;
	/**
	 * Forgets which urls were requested, so the next getView for each still-missing image asks the
	 * cache again.
	 */
	public final void reset() {
		LoggerComponent.getLogger().info("Adapter reset");
		if (requestedUrls != null) {
			requestedUrls.clear();
		}
	}
	
	
	/**
	 * getView calls createView, initHolder and findIconView once per newly built row and bindEntry
	 * on every call; findIconView must not return null, because the icon's visibility is set right
	 * away.
	 */
	public abstract View createView(final LayoutInflater inflater);
	public abstract void initHolder(View listRow, ViewHolder holder);
	public abstract void bindEntry(ViewHolder holder, Entity entry);
	public abstract ImageView findIconView(View listRow);
	
	
	public final View getView(int position, View convertView, ViewGroup parent) {
		final Entity entry = (Entity)this.entries.get(position);
		View listRow = null;
		ViewHolder holder = null;
		if (convertView == null) {
			listRow = this.createView(this.mInflater);  // <- this instruction creates the layout based on your layout xml
			holder = new ViewHolder();
			this.initHolder(listRow,holder);
			holder.icon = this.findIconView(listRow);
			holder.icon.setVisibility(View.GONE);
			listRow.setTag(holder);
		} else {
			holder = (ViewHolder)convertView.getTag();
			listRow = convertView;
		}
		holder.entity = entry;
		//and set the data
		try {
			// A binding failure is reported and swallowed, so the row is still returned and its
			// image still handled.
			this.bindEntry(holder,entry);
		} catch (Exception ex) {
			ErrorReporter.report(ex);
		}

		// The thumbnail is preferred; the full image url is used only when the thumbnail url is
		// null or blank.
		String imageUrl = entry.getThumbnailUrl();
		if (StringUtils.isNullOrBlank(imageUrl)) {
			imageUrl = entry.getImageUrl();
		}
		if (!StringUtils.isNullOrBlank(imageUrl)) {
			LoggerComponent.getLogger().debug("Feed entry has image [" + imageUrl + "]");
			// Feed entry has image
			final ImageCacheRef imageRef = (ImageCacheRef)SystemManager.getInstance().getImageCache().getImageCache().get(imageUrl);
			// Check cache
			boolean useImage = false;
			if (imageRef == null || imageRef.getDrawable() == null) {
			} else if (imageRef.getDrawable().isBitmapRecycled()) {
				// A recycled bitmap cannot be shown, so the url is dropped from requestedUrls;
				// with a record present, the branch below then requests it again in this same
				// call.
				requestedUrls.remove(imageUrl);
			} else {
				useImage = true;
				/* check dimensions - images whose two sides add up
				 * to less than one hundred are not used */
				Point dim = imageRef.getDimensions();
				// For example, values 60 and 30 give 90, so the image is rejected; 60 and 50 give
				// 110, so it is shown.
				int total = dim.first + dim.second;
				if (total < 100) {
					useImage = false;
					LoggerComponent.getLogger().debug("image is too small [" + total + "], ");
				}
			}

			// Clearing first keeps a recycled row from showing the previous entry's picture when
			// this entry has no usable image.
			holder.icon.setImageBitmap(null);
			holder.icon.setVisibility(View.GONE);
			
			if (useImage) {
				holder.icon.setImageDrawable(imageRef.getDrawable());
				holder.icon.setVisibility(View.VISIBLE);
			} else {
				if (imageRef != null) {
					// A url is requested only once until reset or a recycled bitmap removes it, so
					// several rows or repeated getView calls for the same image start one load.
					if (!requestedUrls.contains(imageUrl)) {
						LoggerComponent.getLogger().debug("No image for [" + imageUrl + "], last result was [" + ResultCodes.getErrorName(imageRef.getResult()) +"]. Requesting...");
						//ask for it if not yet asked
						//mark it, so that another cell won't re-request
						requestedUrls.add(imageUrl);
						SystemManager.getInstance().getImageCache().getImageCache().load(imageUrl,this.listener);					
					}
				} else {
					LoggerComponent.getLogger().warn("No cache record for [" + imageUrl + "].  This should not happen. Check the cache factory for this type.");
				}
			}
		} else {
			LoggerComponent.getLogger().debug("Feed entry has NO image");
			holder.icon.setImageBitmap(null);
			holder.icon.setVisibility(View.GONE);
		}
		return listRow;
	}

	private boolean scrollIdle = true;
	public final synchronized boolean isScrollIdle() {
		return scrollIdle;
	}
	protected final synchronized void setScrollIdle(boolean idle) {
		this.scrollIdle = idle;
	}
	/**
	 * Set through markPending; FeedScrollListener clears it and refreshes the list once scrolling
	 * goes idle.
	 */
	private boolean pending = false;
	public final synchronized void markPending() {
		this.pending = true;
	}
	public final synchronized void clearPending() {
		this.pending = false;
	}
	public final synchronized boolean isPending() {
		return this.pending;
	}
	public final Feed getFeed() {
		return feed;
	}
	public final void setFeed(Feed feed) {
		this.feed = feed;
	}
	public final String getTitle() {
		return title;
	}
	public final void setTitle(String title) {
		this.title = title;
	}



	
}
