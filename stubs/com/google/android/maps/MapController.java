// Stand-in for the Google Maps v1 add-on (com.google.android.maps), which is not on Maven Central.
// Only the members the app calls; it moves the MapView's centre, nothing is drawn.
package com.google.android.maps;

/**
 * Moves the MapView it belongs to; a zoom has nothing to draw.
 */
public final class MapController {

    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void animateTo(GeoPoint point) {
        mapView.setCenter(point);
    }

    /**
     * Does nothing here; the real controller zooms to fit the span.
     */
    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
    }
}
