/*
 * Feed adapter whose rows are bare ImageViews sized to a configured thumbnail box. The width and
 * height come from settings, defaulting to 64 each, when the fields are initialized. The
 * constructor then scales them by the display density. createView builds the ImageView and
 * findIconView hands that same view back as the icon target. bindEntry and initHolder add nothing
 * per row.
 */
package com.cyvotia.app319867.thumbnail;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;

import com.cyvotia.app319867.SystemManager;
import com.cyvotia.app319867.feed.BaseFeedAdapter;
import com.cyvotia.app319867.feed.components.Entity;
import com.cyvotia.app319867.thumbnail.callback.ContextCallback;
import com.cyvotia.app319867.ui.ViewHolder;

public final class ThumbnailAdapter
  extends BaseFeedAdapter
{
  private int thumbnailHeight = SystemManager.getInstance().getSettings().getSettings().getInt("image.thumbnail.height", 64);
  private int thumbnailWidth = SystemManager.getInstance().getSettings().getSettings().getInt("image.thumbnail.width", 64);
  
  public ThumbnailAdapter(Context context, ContextCallback callback) {
      super(context, callback);
      // Configured sizes are in dp; convert to pixels
      float density = SystemManager.getInstance().getDisplay().getMetrics().density;
      // The cast truncates: at density 1.5, 64 becomes 96 px, and at 2.625 it becomes 168 px.
      this.thumbnailWidth = ((int)(density * this.thumbnailWidth));
      this.thumbnailHeight = ((int)(density * this.thumbnailHeight));
  }
  
  @Override
  public final View createView(LayoutInflater inflater)
  {
    ImageView imageView = new ImageView(this.context);
    // The views go into an AbsListView, so they take its LayoutParams type.
    imageView.setLayoutParams(new AbsListView.LayoutParams(this.thumbnailWidth, this.thumbnailHeight));
    // Fills the whole box and crops any overflow while keeping the aspect ratio.
    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    // This padding is 5 raw pixels on each side and is not scaled by density.
    imageView.setPadding(5,5,5,5);
    return imageView;
  }
  
  @Override
  public final void bindEntry(ViewHolder holder, Entity entity) {}
  
  @Override
  public final ImageView findIconView(View view)
  {
    // The cast holds because createView returns the ImageView itself as the row view.
    return (ImageView) view;
  }
  
  @Override
  public final void initHolder(View view, ViewHolder holder) {}
}
