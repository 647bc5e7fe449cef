// Stand-in for the Google Maps v1 add-on (com.google.android.maps), which is not on Maven Central.
// Only the members the app calls; it draws nothing.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * An overlay of markers that all use one drawable. Subclasses hold the items and call populate
 * after each change; the overlay then keeps its own copy read through size and createItem.
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {

    private final List<Item> items = new ArrayList<Item>();

    /**
     * The marker is ignored here, while the real overlay keeps it to draw items that have no
     * marker of their own.
     */
    public ItemizedOverlay(Drawable defaultMarker) {
    }

    /**
     * Sets the bounds so the bottom centre of the drawable is at (0, 0), the item's point.
     */
    protected static Drawable boundCenterBottom(Drawable balloon) {
        int width = balloon.getIntrinsicWidth();
        int height = balloon.getIntrinsicHeight();
        balloon.setBounds(-width / 2, -height, width - width / 2, 0);
        return balloon;
    }

    protected abstract Item createItem(int i);

    public abstract int size();

    protected final void populate() {
        items.clear();
        int count = size();
        for (int i = 0; i < count; i++) {
            items.add(createItem(i));
        }
    }

    public final Item getItem(int position) {
        return items.get(position);
    }
}
