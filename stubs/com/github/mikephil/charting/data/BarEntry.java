// A stand-in for MPAndroidChart's BarEntry, not the real library.
package com.github.mikephil.charting.data;

public class BarEntry extends Entry {
    public BarEntry(float x, float y) {
        super(x, y);
    }
}
