// Stand-in for the Google Maps SDK (com.google.android.gms:play-services-maps, not served by any
// reachable registry): a plain map with no tiles, see SupportMapFragment.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

public class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(new CameraPosition(latLng, zoom));
    }
}
