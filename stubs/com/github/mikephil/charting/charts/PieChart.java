// A stand-in for MPAndroidChart's PieChart, not the real library: keeps its data and the settings of its hole, centre text and angles.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;

public class PieChart extends Chart<PieData> {
    private boolean rotationEnabled = true;
    private float maxAngle = 360f;
    private float rotationAngle;
    boolean usePercentValues;
    CharSequence centerText = "";
    boolean drawHoleEnabled = true;
    boolean drawCenterText = true;
    int holeColor;
    int transparentCircleColor;
    int transparentCircleAlpha;
    /**
     * Hole and transparent-circle radii start at 0 here, whereas MPAndroidChart starts them at 50
     * and 55 percent.
     */
    float holeRadius;
    float transparentCircleRadius;
    float centerTextOffsetX;
    float centerTextOffsetY;
    int entryLabelColor;
    float entryLabelTextSize;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isRotationEnabled() {
        return rotationEnabled;
    }

    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    public float getMaxAngle() {
        return maxAngle;
    }

    /**
     * Keeps any angle; MPAndroidChart clamps the maximum angle to between 90 and 360.
     */
    public void setMaxAngle(float angle) {
        maxAngle = angle;
    }

    public float getRotationAngle() {
        return rotationAngle;
    }

    /**
     * Stored as given; MPAndroidChart also keeps a copy normalised to 0–360 degrees.
     */
    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setCenterText(CharSequence text) {
        centerText = text;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHoleEnabled = enabled;
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    public void setTransparentCircleColor(int color) {
        transparentCircleColor = color;
    }

    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
    }

    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    public void setCenterTextOffset(float x, float y) {
        centerTextOffsetX = x;
        centerTextOffsetY = y;
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
    }

    public void setEntryLabelTextSize(float size) {
        entryLabelTextSize = size;
    }
}
