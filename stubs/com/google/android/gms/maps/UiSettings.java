// A stand-in for Google Maps' UiSettings, not the real library: keeps the flags set.
package com.google.android.gms.maps;

public final class UiSettings {
    boolean rotateGesturesEnabled = true;
    boolean myLocationButtonEnabled = true;

    UiSettings() {
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGesturesEnabled = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }
}
