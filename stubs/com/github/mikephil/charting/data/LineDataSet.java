// A stand-in for MPAndroidChart's LineDataSet, not the real library.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Line width and circle radius default to 0, unlike MPAndroidChart's nonzero defaults.
 */
public class LineDataSet extends DataSet<Entry> {
    private float lineWidth;
    private float circleRadius;
    int circleColor;

    public LineDataSet(List<Entry> values, String label) {
        super(values, label);
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float width) {
        lineWidth = width;
    }

    public float getCircleRadius() {
        return circleRadius;
    }

    public void setCircleRadius(float radius) {
        circleRadius = radius;
    }

    public void setCircleColor(int color) {
        circleColor = color;
    }
}
