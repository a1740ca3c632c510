// A stand-in for Google Maps' PolylineOptions, not the real library.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Width and colour default to 0; Google Maps uses 10 and black.
 */
public final class PolylineOptions {
    final List<LatLng> points = new ArrayList<>();
    boolean clickable;
    float width;
    int color;

    public PolylineOptions clickable(boolean clickable) {
        this.clickable = clickable;
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions add(LatLng... points) {
        this.points.addAll(Arrays.asList(points));
        return this;
    }
}
