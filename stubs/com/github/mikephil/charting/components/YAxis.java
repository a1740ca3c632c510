// A stand-in for MPAndroidChart's YAxis, not the real library.
package com.github.mikephil.charting.components;

/**
 * Top and bottom space start at 0 here, where MPAndroidChart's YAxis defaults both to ten percent.
 */
public class YAxis extends AxisBase {
    private float spaceTop;
    private float spaceBottom;
    private int zeroLineColor;
    private float zeroLineWidth;
    boolean drawTopYLabelEntry = true;
    boolean drawZeroLine;

    public float getSpaceTop() {
        return spaceTop;
    }

    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    public float getSpaceBottom() {
        return spaceBottom;
    }

    public void setSpaceBottom(float percent) {
        spaceBottom = percent;
    }

    public int getZeroLineColor() {
        return zeroLineColor;
    }

    public void setZeroLineColor(int color) {
        zeroLineColor = color;
    }

    public float getZeroLineWidth() {
        return zeroLineWidth;
    }

    public void setZeroLineWidth(float width) {
        zeroLineWidth = width;
    }

    public void setDrawTopYLabelEntry(boolean value) {
        drawTopYLabelEntry = value;
    }

    public void setDrawZeroLine(boolean value) {
        drawZeroLine = value;
    }
}
