// A stand-in for MPAndroidChart's AxisBase, not the real library: keeps an axis's formatter and settings.
package com.github.mikephil.charting.components;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public abstract class AxisBase extends ComponentBase {
    private IAxisValueFormatter valueFormatter;
    private float granularity;
    private int labelCount;
    boolean drawGridLines = true;
    boolean drawAxisLine = true;
    boolean drawLabels = true;
    boolean centerAxisLabels;

    /**
     * Gives null until a formatter is set, whereas MPAndroidChart then supplies a default
     * formatter.
     */
    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter;
    }

    public void setValueFormatter(IAxisValueFormatter formatter) {
        valueFormatter = formatter;
    }

    public float getGranularity() {
        return granularity;
    }

    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    public int getLabelCount() {
        return labelCount;
    }

    /**
     * Keeps any count; MPAndroidChart clamps it to between 2 and 25.
     */
    public void setLabelCount(int count) {
        labelCount = count;
    }

    public void setDrawGridLines(boolean value) {
        drawGridLines = value;
    }

    public void setDrawAxisLine(boolean value) {
        drawAxisLine = value;
    }

    public void setDrawLabels(boolean value) {
        drawLabels = value;
    }

    public void setCenterAxisLabels(boolean value) {
        centerAxisLabels = value;
    }
}
