// Stand-in for the Google Maps v1 add-on (com.google.android.maps), which is not on Maven Central.
// Only the members the app calls; the map renderer is not rebuilt.
package com.google.android.maps;

/**
 * A point in microdegrees (degrees * 1E6).
 */
public class GeoPoint {

    private final int latitudeE6;
    private final int longitudeE6;

    public GeoPoint(int latitudeE6, int longitudeE6) {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }

    public int getLatitudeE6() {
        return latitudeE6;
    }

    public int getLongitudeE6() {
        return longitudeE6;
    }
}
