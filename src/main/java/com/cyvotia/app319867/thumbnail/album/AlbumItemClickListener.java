/*
 * Opens AlbumImageActivity for a tapped thumbnail and passes that entry's image URL and title as
 * the "url" and "caption" extras.
 */
package com.cyvotia.app319867.thumbnail.album;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cyvotia.app319867.activity.AlbumImageActivity;
import com.cyvotia.app319867.feed.components.Entity;
import com.cyvotia.app319867.thumbnail.ThumbnailAdapter;

public final class AlbumItemClickListener
  implements AdapterView.OnItemClickListener
{
  private Context context;
  
  public AlbumItemClickListener(Context context)
  {
    this.context = context;
  }
  
  @Override
  public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
  {
    // Requires the list's adapter to be a ThumbnailAdapter. Any other adapter type throws
    // ClassCastException.
    Entity entity = (Entity)((ThumbnailAdapter)parent.getAdapter()).getEntries().get(position);
    Intent intent = new Intent(this.context, AlbumImageActivity.class);
    intent.putExtra("url", entity.getImageUrl());
    intent.putExtra("caption", entity.getTitle());
    this.context.startActivity(intent);
  }
}
