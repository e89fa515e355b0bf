/*
 * Shows the cached address and phone and a map centred on a single marker, placed at the stored
 * coordinates or at a fixed default when no latitude is stored.
 */
package com.js.najeekcustomer.views.profile;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.js.najeekcustomer.R;
import com.js.najeekcustomer.databinding.ActivityMyLocationBinding;
import com.js.najeekcustomer.utils.SP_Main;

public class MyLocationActivity extends AppCompatActivity implements OnMapReadyCallback, View.OnClickListener {

    private ActivityMyLocationBinding binding;
    private SP_Main sp_main;
    private LatLng selectedLatLng = null;
    private String mLocation = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_my_location);
        initialize();
    }

    private void initialize() {
        sp_main = SP_Main.getInstance(this);
        binding.tvAddress.setText(sp_main.getKeyAddress());
        binding.tvNum.setText(sp_main.getKeyPhone());
        ImageButton backBtn = findViewById(R.id.back_btn);
        backBtn.setOnClickListener(this);

        // The map fragment comes from the layout, and getMapAsync calls onMapReady once the map
        // can be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.mapView);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Fixed default position, used when no latitude is stored.
        LatLng markerLatLng = new LatLng(24.7136, 46.6753);
        // Only the latitude is checked for emptiness; the longitude is parsed along with it, and
        // non-numeric text throws NumberFormatException.
        if (!TextUtils.isEmpty(sp_main.getKeyLatitude())) {
            markerLatLng = new LatLng(Double.parseDouble(sp_main.getKeyLatitude()), Double.parseDouble(sp_main.getKeyLongitude()));
        }
        googleMap.addMarker(new MarkerOptions().position(markerLatLng).title(getString(R.string.marker_title)).draggable(true));
        // The camera animates to the marker at zoom level 12.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(markerLatLng, 12));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_btn:
                super.onBackPressed();
                break;
        }
    }
}
