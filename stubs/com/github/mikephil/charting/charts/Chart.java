// A stand-in for MPAndroidChart's Chart, not the real library: a view that draws nothing and keeps its data and parts.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class Chart<T extends ChartData<?>> extends View {
    private T data;
    private final Description description = new Description();
    private final Legend legend = new Legend();
    /**
     * Stored but never called, since this stub handles no touches; MPAndroidChart calls it when a
     * tap selects or clears a value.
     */
    OnChartValueSelectedListener selectionListener;
    boolean touchEnabled = true;
    private boolean highlightPerTapEnabled = true;
    private float extraTopOffset;
    private float extraBottomOffset;
    private float extraLeftOffset;
    private float extraRightOffset;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public T getData() {
        return data;
    }

    /**
     * Only stores the data and redraws; MPAndroidChart's setData also recomputes value ranges and
     * offsets through notifyDataSetChanged.
     */
    public void setData(T data) {
        this.data = data;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectionListener = listener;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isHighlightPerTapEnabled() {
        return highlightPerTapEnabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public float getExtraTopOffset() {
        return extraTopOffset;
    }

    public void setExtraTopOffset(float offset) {
        extraTopOffset = offset;
    }

    public float getExtraBottomOffset() {
        return extraBottomOffset;
    }

    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = offset;
    }

    public float getExtraLeftOffset() {
        return extraLeftOffset;
    }

    public void setExtraLeftOffset(float offset) {
        extraLeftOffset = offset;
    }

    public float getExtraRightOffset() {
        return extraRightOffset;
    }

    public void setExtraRightOffset(float offset) {
        extraRightOffset = offset;
    }

    // Nothing is drawn, so there is nothing to animate.
    public void animateY(int durationMillis, Easing.EasingOption easing) {
    }

    /**
     * Only schedules a redraw and recomputes nothing from the data, whereas MPAndroidChart
     * recalculates ranges, axes, legend and offsets here.
     */
    public void notifyDataSetChanged() {
        invalidate();
    }
}
