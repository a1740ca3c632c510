// A stand-in for Firebase's app holder, not the real library: keeps the application context last seen by a Firebase stand-in.
package com.google.firebase;

import android.content.Context;

public final class FirebaseApp {
    private static Context context;

    public static void initializeApp(Context c) {
        context = c.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return context;
    }
}
