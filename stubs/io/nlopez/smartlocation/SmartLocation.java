// A stand-in for smartlocation, not the real library: location updates from every enabled provider of Android's LocationManager.
package io.nlopez.smartlocation;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/**
 * Updates arrive on the main looper every five seconds; unlike smartlocation's LocationControl,
 * this one offers no oneFix or config options, so tracking is always continuous.
 */
public class SmartLocation {
    private static LocationListener active;
    private final LocationManager manager;

    private SmartLocation(Context context) {
        manager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static SmartLocation with(Context context) {
        return new SmartLocation(context);
    }

    public LocationControl location() {
        return new LocationControl();
    }

    public class LocationControl {
        // One tracking at a time: a new start replaces the last one.
        public void start(final OnLocationUpdatedListener listener) {
            synchronized (SmartLocation.class) {
                stop();
                active = new LocationListener() {
                    @Override
                    public void onLocationChanged(Location location) {
                        listener.onLocationUpdated(location);
                    }
                };
                for (String provider : manager.getProviders(true))
                    manager.requestLocationUpdates(provider, 5000, 0, active, Looper.getMainLooper());
            }
        }

        public void stop() {
            synchronized (SmartLocation.class) {
                if (active != null) manager.removeUpdates(active);
                active = null;
            }
        }
    }
}
