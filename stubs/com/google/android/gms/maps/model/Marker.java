// A stand-in for Google Maps' Marker, not the real library: a marker made from its options; remembers when its info window was asked for.
package com.google.android.gms.maps.model;

public final class Marker {
    final MarkerOptions options;
    boolean infoWindowShown;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }

    public void showInfoWindow() {
        infoWindowShown = true;
    }
}
