// Stand-in for the Google Maps SDK (com.google.android.gms:play-services-maps, not served by any
// reachable registry): a plain map with no tiles, see SupportMapFragment.
package com.google.android.gms.maps.model;

/** Where the map looks: its centre and zoom. */
public class CameraPosition {
    public final LatLng target;
    public final float zoom;

    /**
     * Only target and zoom here; the SDK's CameraPosition also carries tilt and bearing.
     */
    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
