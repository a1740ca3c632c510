// A stand-in for MPAndroidChart's DataSet, not the real library: keeps a series' entries, label and colours.
package com.github.mikephil.charting.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Colours start empty here, so getColor throws until one is set; MPAndroidChart's data set starts
 * with one default colour.
 */
public abstract class DataSet<T extends Entry> {
    final String label;
    private List<T> values;
    private List<Integer> colors = new ArrayList<>();
    List<Integer> valueTextColors = new ArrayList<>();
    boolean drawValues = true;
    int highLightColor;

    public DataSet(List<T> values, String label) {
        this.values = values;
        this.label = label;
    }

    public List<T> getValues() {
        return values;
    }

    public void setValues(List<T> values) {
        this.values = values;
    }

    public List<Integer> getColors() {
        return colors;
    }

    public void setColors(List<Integer> colors) {
        this.colors = colors;
    }

    public void setColors(int... colors) {
        this.colors = new ArrayList<>();
        for (int c : colors) this.colors.add(c);
    }

    public int getColor() {
        return colors.get(0);
    }

    public void setColor(int color) {
        colors = new ArrayList<>(Collections.singletonList(color));
    }

    public void setValueTextColors(List<Integer> colors) {
        valueTextColors = colors;
    }

    public void setDrawValues(boolean value) {
        drawValues = value;
    }

    public void setHighLightColor(int color) {
        highLightColor = color;
    }
}
