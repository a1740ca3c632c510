// A stand-in for Google Maps' CircleOptions, not the real library.
package com.google.android.gms.maps.model;

/**
 * Stroke width defaults to 0 here, where Google Maps defaults to 10.
 */
public final class CircleOptions {
    LatLng center;
    float strokeWidth;
    int strokeColor;
    int fillColor;
    double radius;

    public CircleOptions center(LatLng center) {
        this.center = center;
        return this;
    }

    public CircleOptions strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }

    public CircleOptions strokeColor(int color) {
        strokeColor = color;
        return this;
    }

    public CircleOptions fillColor(int color) {
        fillColor = color;
        return this;
    }

    public CircleOptions radius(double radius) {
        this.radius = radius;
        return this;
    }
}
