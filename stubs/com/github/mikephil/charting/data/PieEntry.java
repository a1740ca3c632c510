// A stand-in for MPAndroidChart's PieEntry, not the real library: a slice value with its label.
package com.github.mikephil.charting.data;

public class PieEntry extends Entry {
    final String label;

    public PieEntry(float value, String label) {
        super(0, value);
        this.label = label;
    }
}
