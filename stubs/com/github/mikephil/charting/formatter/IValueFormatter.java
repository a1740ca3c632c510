// A stand-in for MPAndroidChart's IValueFormatter, not the real library: turns a data value into its label.
package com.github.mikephil.charting.formatter;

public interface IValueFormatter {
    String getFormattedValue(float value);
}
