// A stand-in for MPAndroidChart's ColorTemplate, not the real library: colour sets of this stand-in's own choosing.
package com.github.mikephil.charting.utils;

public class ColorTemplate {
    public static final int[] PASTEL_COLORS = {0xFF8FB9E0, 0xFFF2B5A7, 0xFFA8D8B9, 0xFFF5D98B, 0xFFC6A9E0};
    public static final int[] VORDIPLOM_COLORS = {0xFFB5E48C, 0xFFFFE08A, 0xFFFFB38A, 0xFF8AD2E8, 0xFFFF9AA2};
    public static final int[] COLORFUL_COLORS = {0xFFD1495B, 0xFFEDAE49, 0xFF00798C, 0xFF30638E, 0xFF66A182};
    public static final int[] LIBERTY_COLORS = {0xFF2E4057, 0xFF048A81, 0xFF54C6EB, 0xFF8EE3EF, 0xFFCAD2C5};

    // "#rrggbb" to an opaque colour int.
    public static int rgb(String hex) {
        return 0xFF000000 | Integer.parseInt(hex.replace("#", ""), 16);
    }
}
