// A stand-in for MPAndroidChart's Highlight, not the real library.
package com.github.mikephil.charting.highlight;

public class Highlight {
}
