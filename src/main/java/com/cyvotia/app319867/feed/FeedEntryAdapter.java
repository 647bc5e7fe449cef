/*
 * Binds feed entities to rows of the feed_entry layout, on top of BaseFeedAdapter's recycling and
 * image handling. initHolder finds the row's child views once per new row and sets first colours
 * from the app config header; bindEntry runs for each shown entry to fill texts, reapply colours
 * and show or hide the video, audio, geo, author and date parts; findIconView names the entryIcon
 * view the base class fills with images.
 */
package com.cyvotia.app319867.feed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvotia.app319867.R;
import com.cyvotia.app319867.SystemManager;
import com.cyvotia.app319867.config.AppConfig;
import com.cyvotia.app319867.feed.components.Entity;
import com.cyvotia.app319867.image.callback.ImageCallback;
import com.cyvotia.app319867.ui.ViewHolder;
import com.cyvotia.app319867.util.DateFormats;
import com.cyvotia.app319867.util.StringUtils;

import java.util.Date;

public final class FeedEntryAdapter extends BaseFeedAdapter {
	/**
	 * The ImageCallback is passed on as the base class's ResultCallback, which it hands to each
	 * image load it starts.
	 */
	public FeedEntryAdapter(Context context, ImageCallback listener) {
		super(context,listener);
	}
	@Override
	public View createView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.feed_entry, null);
	}
	@Override
	public void initHolder(View listRow, ViewHolder holder) {
		holder.row = (ViewGroup)listRow.findViewById(R.id.list_row);
		holder.title = (TextView)listRow.findViewById(R.id.entryTitle);
		holder.description = (TextView)listRow.findViewById(R.id.entryDescription);
		holder.author = (TextView)listRow.findViewById(R.id.authorName);
		holder.pubDate = (TextView)listRow.findViewById(R.id.pubDate);
		holder.audioIcon = (ImageView)listRow.findViewById(R.id.entryAudioIcon);
		holder.geoIcon = (ImageView)listRow.findViewById(R.id.entryGeoIcon);
		holder.movieIcon = (ImageView)listRow.findViewById(R.id.entryMovieIcon);

		// Unlike bindEntry, these calls do not check for null, so the layout must contain
		// entryDescription, entryTitle and pubDate.
		holder.description.setTextColor(SystemManager.getInstance().getSettings().getConfig().getHeader().getRowDesc());
		holder.title.setTextColor(SystemManager.getInstance().getSettings().getConfig().getHeader().getRowTitle());
		holder.pubDate.setTextColor(listRow.getResources().getColor(R.color.lightgray));
	}
	
	@Override
	public void bindEntry(ViewHolder holder, Entity entry) {
		final String playableAudioUrl = entry.getPlayableAudioUrl();
		final String playableVideoUrl = entry.getPlayableVideoUrl();
		// Only the latitude decides whether the geo icon shows.
		final String geoPointLat = entry.getGeoPointLat();
		
		AppConfig config = SystemManager.getInstance().getSettings().getConfig();
		
		// Each indicator is set both ways because rows are reused: an icon left visible for one
		// entry would otherwise stay on the next.
		if (holder.movieIcon != null) {
			if (!StringUtils.isNullOrBlank(playableVideoUrl)) {
				holder.movieIcon.setVisibility(View.VISIBLE);	
			} else {
				holder.movieIcon.setVisibility(View.GONE);
			}			
		}
		if (holder.audioIcon != null) {
			if (!StringUtils.isNullOrBlank(playableAudioUrl)) {
				holder.audioIcon.setVisibility(View.VISIBLE);
			} else {
				holder.audioIcon.setVisibility(View.GONE);
			}
		}
		if (holder.geoIcon != null) {
			if (!StringUtils.isNullOrBlank(geoPointLat)) {
				holder.geoIcon.setVisibility(View.VISIBLE);
			} else {
				holder.geoIcon.setVisibility(View.GONE);
			}
		}

		if (holder.title != null) {
			holder.title.setText(entry.getTitle());
			// Colours are read from the config on each bind rather than kept from initHolder.
			holder.title.setTextColor(config.getHeader().getRowTitle());
		}
		if (holder.description != null) {
			holder.description.setText(entry.getSummary());
			holder.description.setTextColor(config.getHeader().getRowDesc());
		}
		if (holder.author != null) {
			final String author = entry.getAuthorName();
			// A null or blank author hides the field.
			if (!StringUtils.isNullOrBlank(author)) {
				holder.author.setVisibility(View.VISIBLE);
				holder.author.setTextColor(config.getHeader().getRowTitle());
				holder.author.setText(entry.getAuthorName());
			} else {
				holder.author.setVisibility(View.GONE);
			}
		}
		if (holder.pubDate != null) {
			final Date pubdate = entry.getPubdate();
			if (pubdate != null) {
				holder.pubDate.setVisibility(View.VISIBLE);
				holder.pubDate.setText(DateFormats.dateTimeFormat.format(entry.getPubdate()));
			} else {
				// don't show a pubdate if one doesn't exist
				holder.pubDate.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Must find an ImageView, since the base class sets its visibility without a null check.
	 */
	public ImageView findIconView(final View convertView) {
		return (ImageView)convertView.findViewById(R.id.entryIcon);
	}

}
