// Stand-in for the Google Maps v1 add-on (com.google.android.maps), which is not on Maven Central.
// Only the members the app calls; it moves the MapView's centre and span, nothing is drawn.
package com.google.android.maps;

/**
 * Moves and zooms the MapView it belongs to.
 */
public final class MapController {

    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void animateTo(GeoPoint point) {
        mapView.setCenter(point);
    }

    public void zoomToSpan(int latSpanE6, int lonSpanE6) {
        mapView.setSpan(latSpanE6, lonSpanE6);
    }
}
