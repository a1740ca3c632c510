// A stand-in for Google Maps' LatLng, not the real library: a point in degrees (android-maps-utils reads these fields).
package com.google.android.gms.maps.model;

public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
