// Stand-in for the Google Maps v1 add-on (com.google.android.maps), which is not on Maven Central.
// Only the members the app calls, plus the real API's getter for the centre; it draws no map.
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A map view inflated from XML. It keeps its overlays and centre.
 */
public class MapView extends FrameLayout {

    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final MapController controller = new MapController(this);
    private GeoPoint center = new GeoPoint(0, 0);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Ignored here; the real view shows or hides its built-in zoom buttons.
     */
    public void setBuiltInZoomControls(boolean on) {
    }

    public final List<Overlay> getOverlays() {
        return overlays;
    }

    public MapController getController() {
        return controller;
    }

    public GeoPoint getMapCenter() {
        return center;
    }

    void setCenter(GeoPoint point) {
        center = point;
        invalidate();
    }
}
