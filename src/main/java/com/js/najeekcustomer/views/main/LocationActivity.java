/*
 * Shows a Google map in the mapView fragment and places one marker at the stored coordinates, or
 * at a default point. Each tap moves the marker and records the point. Each selected point is
 * looked up through Geocoder in the current locale, and the address line is shown in tvAddress,
 * with the point's "lat, lng" text when no address is found. Confirm sends back the last selection
 * as string extras. googleMap and selectedLatLng are set only after onMapReady has run, which
 * Confirm's null check depends on.
 */
package com.js.najeekcustomer.views.main;

import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.js.najeekcustomer.R;
import com.js.najeekcustomer.databinding.ActivityLocationBinding;
import com.js.najeekcustomer.utils.CommonUtils;
import com.js.najeekcustomer.utils.SP_Main;

import java.io.IOException;
import java.util.List;

/**
 * Location picker, started for result (request 200). A tap on the map moves the marker; Confirm
 * returns RESULT_OK with "location" (address text), "latitude" and "longitude". Back returns
 * nothing.
 */
public class LocationActivity extends AppCompatActivity implements OnMapReadyCallback, GoogleMap.OnMapClickListener,
        View.OnClickListener {

    private ActivityLocationBinding binding;
    private SP_Main sp_main;
    /**
     * Null until onMapReady; selectPoint uses it, so it is called only from onMapReady and from
     * map clicks.
     */
    private GoogleMap googleMap;
    /**
     * Stays null until the first selectPoint, which keeps Confirm from returning anything earlier.
     */
    private LatLng selectedLatLng = null;
    /**
     * The text shown and returned as "location"; it is always set to the coordinates first and
     * replaced when an address is found.
     */
    private String mLocation = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_location);
        initialize();
    }

    private void initialize() {
        sp_main = SP_Main.getInstance(this);
        binding.btnConfirm.setOnClickListener(this);

        // The cast needs mapView in the layout to be a SupportMapFragment; getMapAsync calls
        // onMapReady later on the main thread.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapView);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        // Starts on the stored place, or on these fixed coordinates when none is stored.
        LatLng markerLatLng = new LatLng(24.7136, 46.6753);
        // Only the latitude is checked; the stored longitude must then also parse as a double, or
        // parseDouble throws NumberFormatException.
        if (!TextUtils.isEmpty(sp_main.getKeyLatitude())) {
            markerLatLng = new LatLng(Double.parseDouble(sp_main.getKeyLatitude()), Double.parseDouble(sp_main.getKeyLongitude()));
        }
        googleMap.setOnMapClickListener(this);
        // The first point is selected exactly like a tap, and the camera is then animated to it at
        // zoom level 12.
        selectPoint(markerLatLng);
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(markerLatLng, 12));
    }

    @Override
    public void onMapClick(LatLng latLng) {
        selectPoint(latLng);
    }

    /**
     * Moves the marker to the point and shows its address, or the coordinates when the Geocoder
     * finds none.
     */
    private void selectPoint(LatLng latLng) {
        selectedLatLng = latLng;
        // Clearing removes every marker before adding the new one, so the map never shows more
        // than one.
        googleMap.clear();
        googleMap.addMarker(new MarkerOptions().position(latLng).title(getString(R.string.hub_location_marker)));

        // Example: a tap at 21.5, 39.2 gives "21.5, 39.2" until an address is found.
        mLocation = latLng.latitude + ", " + latLng.longitude;
        try {
            Geocoder geocoder = new Geocoder(this, CommonUtils.getCurrentLocale(this));
            // Asks for at most one result; an IOException, such as no geocoding service or
            // network, leaves the coordinate text.
            List<Address> addresses = geocoder.getFromLocation(latLng.latitude, latLng.longitude, 1);
            // A null list, an empty list or a first address with no first line all keep the
            // coordinate text.
            if (addresses != null && addresses.size() > 0 && addresses.get(0).getAddressLine(0) != null) {
                mLocation = addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        binding.tvAddress.setText(mLocation);
    }

    @Override
    public void onClick(View v) {
        // Nothing is returned before the map has given a point.
        if (v.getId() == R.id.btnConfirm && selectedLatLng != null) {
            Intent data = new Intent();
            data.putExtra("location", mLocation);
            // Example: a latitude of 21.5 is sent as "21.5", so the caller must parse both
            // coordinates back.
            data.putExtra("latitude", String.valueOf(selectedLatLng.latitude));
            data.putExtra("longitude", String.valueOf(selectedLatLng.longitude));
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
