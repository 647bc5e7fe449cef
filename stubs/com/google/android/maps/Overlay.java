// Stand-in for the Google Maps v1 add-on (com.google.android.maps), which is not on Maven Central.
// Only the members the app calls; it draws nothing.
package com.google.android.maps;

/**
 * Something shown on top of a MapView.
 */
public abstract class Overlay {

    public Overlay() {
    }
}
