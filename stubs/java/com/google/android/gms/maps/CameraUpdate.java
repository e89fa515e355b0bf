// Stand-in for the Google Maps SDK (com.google.android.gms:play-services-maps, not served by any
// reachable registry): a plain map with no tiles, see SupportMapFragment.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;

/** A camera move, made by CameraUpdateFactory. */
public class CameraUpdate {
    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
