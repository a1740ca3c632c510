// A stand-in for Google Maps' Circle, not the real library: keeps its centre, radius and colours.
package com.google.android.gms.maps.model;

public final class Circle {
    final LatLng center;
    final float strokeWidth;
    double radius;
    int strokeColor;
    int fillColor;

    public Circle(CircleOptions o) {
        center = o.center;
        strokeWidth = o.strokeWidth;
        radius = o.radius;
        strokeColor = o.strokeColor;
        fillColor = o.fillColor;
    }

    public void setRadius(double radius) {
        this.radius = radius;
    }

    public void setStrokeColor(int color) {
        strokeColor = color;
    }

    public void setFillColor(int color) {
        fillColor = color;
    }
}
