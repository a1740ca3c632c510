// A stand-in for MPAndroidChart's Easing, not the real library.
package com.github.mikephil.charting.animation;

public class Easing {
    public enum EasingOption { EaseInOutQuad }
}
