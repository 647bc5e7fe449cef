// Stand-in for the Google Maps v1 add-on (com.google.android.maps), which is not on Maven Central.
// Only the members the app calls.
package com.google.android.maps;

/**
 * One marker of an ItemizedOverlay: a point with a title.
 */
public class OverlayItem {

    private final GeoPoint point;
    private final String title;

    /**
     * The snippet is dropped here; the real item keeps it.
     */
    public OverlayItem(GeoPoint point, String title, String snippet) {
        this.point = point;
        this.title = title;
    }

    public GeoPoint getPoint() {
        return point;
    }

    public String getTitle() {
        return title;
    }
}
