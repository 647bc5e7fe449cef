/*
 * Shows one map marker at a position taken from the "lat" and "long" extras, labelled with the
 * "caption" extra, with built-in zoom controls. The options menu's find-address item
 * reverse-geocodes the same position and hands the first address to a maps app as a geo: query. A
 * result for request code 9000 closes this activity.
 */
package com.cyvotia.app319867.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.cyvotia.app319867.R;
import com.cyvotia.app319867.error.ErrorReporter;
import com.cyvotia.app319867.overlay.MarkerOverlay;
import com.cyvotia.app319867.util.AddressFormatter;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class MapViewActivity extends MapActivity {

    /**
     * The position is parsed in onCreate and reused by the find-address menu item.
     */
    private double longitude;
    private double latitude;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is not a BaseActivity, so the title bar is removed here, before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.feed_map_view);

        MapView mapView = (MapView) findViewById(R.id.feed_map_view);
        mapView.setBuiltInZoomControls(true);

        String longitudeString = getIntent().getExtras().getString("long");
        String latitudeString = getIntent().getExtras().getString("lat");
        String caption = getIntent().getExtras().getString("caption");

        // A missing extra makes parseDouble throw NullPointerException, and a malformed one
        // NumberFormatException; neither is caught.
        longitude = Double.parseDouble(longitudeString);
        latitude = Double.parseDouble(latitudeString);

        // GeoPoint takes integer microdegrees: latitude 51.5074 becomes 51507400, and intValue
        // truncates toward zero, so -0.1278505 becomes -127850.
        GeoPoint geoPoint = new GeoPoint((new Double(latitude * 1E6)).intValue(), (new Double(longitude * 1E6)).intValue());
        List<Overlay> mapOverlays = mapView.getOverlays();
        Drawable drawable = getResources().getDrawable(R.drawable.maps_icon);
        MarkerOverlay itemizedOverlay = new MarkerOverlay(drawable);
        OverlayItem overlayItem = new OverlayItem(geoPoint,caption,caption);

        mapView.getController().animateTo(geoPoint);
        // The span is in microdegrees, so 10000 asks for about 0.01 degrees each way.
        mapView.getController().zoomToSpan(10000, 10000);
        itemizedOverlay.addItem(overlayItem);

        mapOverlays.add(itemizedOverlay);
    }

    @Override
    protected boolean isRouteDisplayed() {
        // No route is drawn on this map.
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.map_context_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        switch (item.getItemId()) {
        case R.id.mnu_find_address:
            Geocoder geoCoder = new Geocoder(this, Locale.getDefault());
            try {
                // At most one result is asked for. An empty list opens nothing, and an IOException
                // from the geocoder is reported instead.
                List<Address> addresses = geoCoder.getFromLocation(latitude, longitude, 1);
                if (addresses.size() > 0) {
                    String formattedAddress = AddressFormatter.formatAddress(addresses.get(0));
                    // A geo:0,0?q= URI asks a maps app to search for the address text.
                    String addressQuery = "geo:0,0?q=" + formattedAddress;
                    Uri addressUri = Uri.parse(addressQuery);
                    Intent i = new Intent(Intent.ACTION_VIEW, addressUri);
                    startActivity(i);
                }
            } catch (IOException e) {
                ErrorReporter.report(e);
            }
            // The item counts as handled even when no address was found.
            result = true;
            break;

        }

        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result for this request code finishes the map, whatever the result code.
        if (requestCode == 9000) {
            this.finish();
        }
    }

}
