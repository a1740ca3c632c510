/*
 * Sets up process-wide services when the app starts: crash reporting, app lifecycle tracking,
 * Firebase analytics, remote config and messaging topics, location tracking, a one-time wipe of
 * local data on first launch, and creation of the bundled database. onCreate runs these steps in
 * order. Location tracking starts there only if the permission check passes. After that,
 * startTrack and stopTrack turn it on and off. The public location and isInForegrounf fields are
 * the shared state; the location listener and the lifecycle callbacks write to them, and other
 * components read them through the App instance.
 */
package in.runningstatus;

import android.app.Application;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.ProcessLifecycleOwner;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.multidex.MultiDex;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.firebase.client.Firebase;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import in.runningstatus.adapter.DataBaseHelper;
import in.runningstatus.utils.Utils;

import io.drarenor.lifecycleapplication.AppLifecycleHandler;
import io.drarenor.lifecycleapplication.LifeCycleDelegate;
import io.fabric.sdk.android.Fabric;
import io.nlopez.smartlocation.OnLocationUpdatedListener;
import io.nlopez.smartlocation.SmartLocation;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class App extends Application implements LifecycleObserver, LifeCycleDelegate {
    /**
     * Starts as an empty-provider Location, so readers get a non-null object before the first fix.
     * The location listener replaces it with each new fix.
     */
    public Location location = new Location("");
    /**
     * Written only by onAppForegrounded and onAppBackgrounded, which the lifecycle handler
     * registered in onCreate calls.
     */
    public boolean isInForegrounf;
    private FirebaseRemoteConfig mFirebaseRemoteConfig;
    private FirebaseAnalytics mTracker;
    private DataBaseHelper mDbHelper;

    /**
     * Deletes depth-first, so each directory is emptied before its own delete() call. Plain files
     * go straight to delete(). It stops at the first child that cannot be removed and returns
     * false, leaving any siblings after it in place.
     */
    public static boolean deleteDir(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }

        // The directory is now empty so delete it
        return dir.delete();
    }

    private void initLocation() {
        // Without Play services no updates are requested at all, so the location field keeps its
        // previous value.
        if (isGooglePlayServicesAvailable(this)) {

            SmartLocation.with(this).location()
                    .start(new OnLocationUpdatedListener() {
                        @Override
                        public void onLocationUpdated(Location location) {
                            // Each non-null fix is stored on the App instance and then
                            // reverse-geocoded. The State and Country analytics user properties
                            // are set only when the address and both of those fields are non-null.
                            // Any geocoding exception is logged to Crashlytics instead of escaping
                            // the callback.
                            if (location != null) {
                                App app = (App) getApplicationContext();
                                app.location = location;
                                try {
                                    Address address = Utils.getCurrentLocationAddress(app, location);
                                    if (address != null && address.getAdminArea() != null && address.getCountryName() != null) {
                                        FirebaseAnalytics.getInstance(app).setUserProperty("State", address.getAdminArea());
                                        FirebaseAnalytics.getInstance(app).setUserProperty("Country", address.getCountryName());
                                    }
                                } catch (Exception e) {
                                    Crashlytics.log(e.toString());
                                }
                            }
                        }
                    });
        }
    }

    public void clearApplicationData() {
        // The app's data directory is taken as the parent of the cache directory. Every top-level
        // entry in it except "lib" is removed recursively.
        File cache = getCacheDir();
        File appDir = new File(cache.getParent());
        if (appDir.exists()) {
            String[] children = appDir.list();
            for (String s : children) {
                if (!s.equals("lib")) {
                    deleteDir(new File(appDir, s));
                    Log.i("TAG", "**************** File /data/data/APP_PACKAGE/" + s + " DELETED *******************");
                }
            }
        }
    }

    /**
     * Synchronized lazy creation, so concurrent first callers share one analytics instance.
     */
    public synchronized FirebaseAnalytics getDefaultTracker() {
        if (mTracker == null) {
            mTracker = FirebaseAnalytics.getInstance(getApplicationContext());
        }
        return mTracker;
    }

    public String getId() {
        SharedPreferences sharedPref =  PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // The stored token is returned only while the "GCM" flag is true. Otherwise, or if
        // "GCM_KEY" is missing, the result is an empty string.
        boolean gcmsaved = sharedPref.getBoolean("GCM", false);
        if (gcmsaved) {
            return sharedPref.getString("GCM_KEY","");
        } else {
            return "";
        }
    }

    //checking if google play services are available
    public boolean isGooglePlayServicesAvailable(Context context) {
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(context);
        // Any status other than SUCCESS counts as unavailable. The resolvable-error result is not
        // used, so the method just returns false.
        if (status != ConnectionResult.SUCCESS) {
            googleApiAvailability.isUserResolvableError(status);
            return false;
        }
        return true;
    }

    @Override
    public void onAppBackgrounded() {
        isInForegrounf = false;
    }

    @Override
    public void onAppForegrounded() {
        isInForegrounf = true;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Secondary dex files must be loaded before any of their classes is needed.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Crashlytics is initialised first, so failures in the rest of onCreate can be reported.
        Fabric.with(this, new Crashlytics());

        // The same handler is registered for activity and component callbacks, with this App as
        // its LifeCycleDelegate; it drives onAppForegrounded and onAppBackgrounded.
        final AppLifecycleHandler callbacks = new AppLifecycleHandler(this);
        registerActivityLifecycleCallbacks(callbacks);
        registerComponentCallbacks(callbacks);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);

        Firebase.setAndroidContext(this);
        FirebaseAnalytics.getInstance(getApplicationContext()).setAnalyticsCollectionEnabled(true);
        // Location starts here only on SDK versions below LOLLIPOP_MR1 or when fine location is
        // already granted. Otherwise it waits for a later startTrack call.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1 || ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            initLocation();
        }

        mFirebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setDeveloperModeEnabled(false)
                .build();

        // The topic depends on the installed-app count. Above 200 the app subscribes to "heavy",
        // from 151 to 200 to "light", and at 150 or fewer to neither. For example, 180 apps fails
        // the first test and passes the second, giving "light".
        final List<ApplicationInfo> apps = getPackageManager().getInstalledApplications(0);
        if (apps.size() > 200) {
            FirebaseMessaging.getInstance().subscribeToTopic("heavy");
        } else {
            if (apps.size() > 150) {
                FirebaseMessaging.getInstance().subscribeToTopic("light");
            }
        }

        mFirebaseRemoteConfig.setConfigSettings(configSettings);
        // Values from R.xml.configs are served until a fetch succeeds and is activated.
        mFirebaseRemoteConfig.setDefaults(R.xml.configs);



        // fetch every 3 hours for regular config
        mFirebaseRemoteConfig.fetch(10800).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()) {
                    // After config data is successfully fetched, it must be activated before newly fetched
                    // values are returned.
                    mFirebaseRemoteConfig.activateFetched();
                }
            }
        });

        final SharedPreferences sharedPref =  PreferenceManager.getDefaultSharedPreferences(this);
        // An empty "first" value marks the first launch. The data wipe runs before the marker is
        // written and before the database helper is created, so neither the new marker nor the
        // database setup below is removed by it.
        if (sharedPref.getString("first","").equals("")) {
            clearApplicationData();
            sharedPref.edit().putString("first","First").apply();
        }
        mDbHelper = new DataBaseHelper(getApplicationContext());
        try {
            // An IOException is only printed and startup carries on without the database.
            mDbHelper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Stops location updates started by initLocation or startTrack.
        SmartLocation.with(this).location().stop();
    }

    /**
     * Requests updates again through initLocation, for example once permission has been granted
     * after launch.
     */
    public void startTrack() {
        initLocation();
    }

    public void stopTrack() {
        SmartLocation.with(this).location().stop();
    }

    /**
     * Logs a SEARCH event whose item name joins name and description with a space. For example,
     * name "A" and description "B" give "A B".
     */
    public void trackEvent(String id, String name, String description) {
        FirebaseAnalytics mFirebaseAnalytics = getDefaultTracker();

        Bundle params = new Bundle();
        params.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, name + " " + description);
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SEARCH, params);
    }
}
