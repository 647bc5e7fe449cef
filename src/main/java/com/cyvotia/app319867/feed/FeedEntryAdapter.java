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

/**
 * Concrete adapter for feed_entry rows, showing title, summary, author, date and media indicators.
 */
public final class FeedEntryAdapter extends BaseFeedAdapter {
	public FeedEntryAdapter(Context context, ImageCallback listener) {
		super(context,listener);
	}
	@Override
	public View createView(LayoutInflater inflater) {
		// Inflated without a parent, so layout params on the XML root are not applied.
		return inflater.inflate(R.layout.feed_entry, null);
	}
	@Override
	public void initHolder(View listRow, ViewHolder index) {
		index.row = (ViewGroup)listRow.findViewById(R.id.list_row);
		index.title = (TextView)listRow.findViewById(R.id.entryTitle);
		index.description = (TextView)listRow.findViewById(R.id.entryDescription);
		index.author = (TextView)listRow.findViewById(R.id.authorName);
		index.pubDate = (TextView)listRow.findViewById(R.id.pubDate);
		index.audioIcon = (ImageView)listRow.findViewById(R.id.entryAudioIcon);
		index.geoIcon = (ImageView)listRow.findViewById(R.id.entryGeoIcon);
		index.movieIcon = (ImageView)listRow.findViewById(R.id.entryMovieIcon);

		// Colors set here apply only to new rows. bindEntry sets them again so recycled rows
		// follow the current config.
		index.description.setTextColor(SystemManager.getInstance().getSettings().getConfig().getHeader().getRowDesc());
		index.title.setTextColor(SystemManager.getInstance().getSettings().getConfig().getHeader().getRowTitle());
		index.pubDate.setTextColor(listRow.getResources().getColor(R.color.lightgray));
	}
	
	@Override
	public void bindEntry(ViewHolder index, Entity entry) {
		final String playableAudioUrl = entry.getPlayableAudioUrl();
		final String playableVideoUrl = entry.getPlayableVideoUrl();
		final String geoPointLat = entry.getGeoPointLat();
		
		AppConfig config = SystemManager.getInstance().getSettings().getConfig();
		
		// Each view is null-checked so a layout may omit it. Visibility is set in both directions
		// because rows are recycled.
		if (index.movieIcon != null) {
			if (!StringUtils.isNullOrBlank(playableVideoUrl)) {
				index.movieIcon.setVisibility(View.VISIBLE);	
			} else {
				index.movieIcon.setVisibility(View.GONE);
			}			
		}
		if (index.audioIcon != null) {
			if (!StringUtils.isNullOrBlank(playableAudioUrl)) {
				index.audioIcon.setVisibility(View.VISIBLE);
			} else {
				index.audioIcon.setVisibility(View.GONE);
			}
		}
		if (index.geoIcon != null) {
			// Only the latitude decides whether the geo indicator shows.
			if (!StringUtils.isNullOrBlank(geoPointLat)) {
				index.geoIcon.setVisibility(View.VISIBLE);
			} else {
				index.geoIcon.setVisibility(View.GONE);
			}
		}

		if (index.title != null) {
			index.title.setText(entry.getTitle());
			index.title.setTextColor(config.getHeader().getRowTitle());
		}
		if (index.description != null) {
			index.description.setText(entry.getSummary());
			index.description.setTextColor(config.getHeader().getRowDesc());
		}
		if (index.author != null) {
			final String author = entry.getAuthorName();
			// A blank author hides the view, so recycled rows don't show a stale name.
			if (!StringUtils.isNullOrBlank(author)) {
				index.author.setVisibility(View.VISIBLE);
				index.author.setTextColor(config.getHeader().getRowTitle());
				index.author.setText(entry.getAuthorName());
			} else {
				index.author.setVisibility(View.GONE);
			}
		}
		if (index.pubDate != null) {
			final Date pubdate = entry.getPubdate();
			if (pubdate != null) {
				index.pubDate.setVisibility(View.VISIBLE);
				index.pubDate.setText(DateFormats.dateTimeFormat.format(entry.getPubdate()));
			} else {
				// don't show a pubdate if one doesn't exist
				index.pubDate.setVisibility(View.GONE);
			}
		}
	}
	/**
	 * Called once per new row, and the result is cached in the holder.
	 */
	public ImageView findIconView(final View convertView) {
		return (ImageView)convertView.findViewById(R.id.entryIcon);
	}

}
