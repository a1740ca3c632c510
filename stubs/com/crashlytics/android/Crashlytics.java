// A stand-in for Crashlytics, not the real library: no crash reporting service here; log lines go to android.util.Log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    public static void log(String msg) {
        Log.i("Crashlytics", msg);
    }
}
