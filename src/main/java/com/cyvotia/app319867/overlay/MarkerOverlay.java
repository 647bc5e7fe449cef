package com.cyvotia.app319867.overlay;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

public final class MarkerOverlay
  extends ItemizedOverlay
{
  private final ArrayList items = new ArrayList();
  
  public MarkerOverlay(Drawable marker)
  {
    // Anchors the marker so its bottom centre sits on the item's point.
    super(ItemizedOverlay.boundCenterBottom(marker));
    // Populated while still empty, so an overlay put on a map before any addItem can be drawn.
    populate();
  }
  
  public final void addItem(OverlayItem item)
  {
    this.items.add(item);
    // populate must follow each change so the overlay re-reads items through size and createItem.
    populate();
  }
  
  protected final OverlayItem createItem(int index)
  {
    return (OverlayItem)this.items.get(index);
  }
  
  public final int size()
  {
    return this.items.size();
  }
}
