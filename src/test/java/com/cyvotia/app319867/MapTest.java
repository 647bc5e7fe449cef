/*
 * Covers the map opened from a feed entry, and the address formatter. The news feed is served with
 * a description added, and the entry's showmap link opens MapViewActivity. The test checks the map
 * centre and the single titled marker. It then uses the find-address menu item against
 * AnsweringGeocoder, whose static answers decide whether a geo intent is started. Those answers
 * are static and last across calls, so each step sets them before asking.
 */
package com.cyvotia.app319867;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.view.Menu;

import com.cyvotia.app319867.activity.MapViewActivity;
import com.cyvotia.app319867.activity.WebViewActivity;
import com.cyvotia.app319867.overlay.MarkerOverlay;
import com.cyvotia.app319867.util.AddressFormatter;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenu;

public class MapTest extends EntryTestCase {

    /** The host's geocoder service: answers every Geocoder with the addresses set here. */
    @Implements(Geocoder.class)
    public static class AnsweringGeocoder {
        /**
         * Static, so the test can set them without reaching the Geocoder the activity creates.
         * They are set again before each request.
         */
        static List<Address> answers = Collections.emptyList();
        static String asked;

        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Records the point in default double formatting: 44.6476 and -63.5728 give
            // 44.6476,-63.5728. The answer is cut to maxResults.
            asked = latitude + "," + longitude;
            return answers.subList(0, Math.min(maxResults, answers.size()));
        }
    }

    @Test
    @Config(shadows = AnsweringGeocoder.class)
    public void mapLinkShowsTheMarkerAndFindsTheAddress() throws Exception {
        String news = new String(Files.readAllBytes(Paths.get("stubs/appserver/files/feeds/news.xml")), "UTF-8");
        // Every empty description in the served feed receives this HTML.
        server.put("/feeds/news.xml", news.replace("<description></description>",
                "<description><![CDATA[<p>Tours of the tower all day.</p>]]></description>"));
        WebViewActivity page = openEntry("Lighthouse open day");
        tapLink(page, "showmap://this-does-not-matter");
        MapViewActivity map = follow(page, MapViewActivity.class);

        MapView view = (MapView) map.findViewById(R.id.feed_map_view);
        // E6 values are degrees times a million, so 44647600 is 44.6476, the latitude the geocoder
        // is asked for below.
        assertEquals(44647600, view.getMapCenter().getLatitudeE6());
        assertEquals(-63572800, view.getMapCenter().getLongitudeE6());
        assertEquals(1, view.getOverlays().size());
        MarkerOverlay markers = (MarkerOverlay) view.getOverlays().get(0);
        assertEquals(1, markers.size());
        assertEquals("Lighthouse open day", markers.getItem(0).getTitle());
        GeoPoint point = markers.getItem(0).getPoint();
        assertEquals(44647600, point.getLatitudeE6());
        assertEquals(-63572800, point.getLongitudeE6());

        Menu menu = new RoboMenu(map);
        map.onCreateOptionsMenu(menu);
        // Reset before asking, so an empty answer can be shown to start no activity.
        AnsweringGeocoder.answers = Collections.emptyList();
        AnsweringGeocoder.asked = null;
        map.onOptionsItemSelected(menu.findItem(R.id.mnu_find_address));
        assertEquals("44.6476,-63.5728", AnsweringGeocoder.asked);
        assertNull(shadowOf(map).getNextStartedActivity());

        Address address = new Address(Locale.CANADA);
        address.setFeatureName("Harbour Light");
        address.setAddressLine(0, "1 Harbour Road");
        address.setLocality("Halifax");
        address.setAdminArea("Nova Scotia");
        address.setCountryName("Canada");
        AnsweringGeocoder.answers = Collections.singletonList(address);
        map.onOptionsItemSelected(menu.findItem(R.id.mnu_find_address));
        Intent geo = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, geo.getAction());
        // The parts are joined with single spaces after geo:0,0?q= in this order: feature name,
        // address lines, locality, admin area, country.
        assertEquals("geo:0,0?q=Harbour Light 1 Harbour Road Halifax Nova Scotia Canada", geo.getDataString());
    }

    @Test
    public void addressFormatSkipsBlankAndNullPartsAndKeepsEveryLine() {
        Address address = new Address(Locale.CANADA);
        // The literal text null is dropped like a missing part. So are the blank line and the
        // empty country, while each non-blank address line keeps its index order.
        address.setFeatureName("null");
        address.setAddressLine(0, "1 Harbour Road");
        address.setAddressLine(1, " ");
        address.setAddressLine(2, "Pier 3");
        address.setAdminArea("Nova Scotia");
        address.setCountryName("");
        assertEquals("1 Harbour Road Pier 3 Nova Scotia", AddressFormatter.formatAddress(address));
        // An address with no parts formats to the empty string, not null.
        assertEquals("", AddressFormatter.formatAddress(new Address(Locale.CANADA)));
    }
}
