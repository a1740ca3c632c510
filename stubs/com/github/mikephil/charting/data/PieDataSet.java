// A stand-in for MPAndroidChart's PieDataSet, not the real library.
package com.github.mikephil.charting.data;

import java.util.List;

/**
 * Selection shift defaults to 0 here; MPAndroidChart's is 18.
 */
public class PieDataSet extends DataSet<PieEntry> {
    private float sliceSpace;
    private float selectionShift;

    public PieDataSet(List<PieEntry> values, String label) {
        super(values, label);
    }

    public float getSliceSpace() {
        return sliceSpace;
    }

    public void setSliceSpace(float space) {
        sliceSpace = space;
    }

    public float getSelectionShift() {
        return selectionShift;
    }

    public void setSelectionShift(float shift) {
        selectionShift = shift;
    }
}
