// A stand-in for smartlocation's OnLocationUpdatedListener, not the real library.
package io.nlopez.smartlocation;

import android.location.Location;

public interface OnLocationUpdatedListener {
    void onLocationUpdated(Location location);
}
