// A stand-in for Firebase Analytics, not the real library: keeps user properties and logged events in memory.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Events and user properties stay in memory and are never sent; each logged event copies its
 * params and adds its name under "event".
 */
public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;
    final Map<String, String> userProperties = new HashMap<>();
    final List<Bundle> events = new ArrayList<>();
    boolean collectionEnabled = true;

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        FirebaseApp.initializeApp(context);
        if (instance == null) instance = new FirebaseAnalytics();
        return instance;
    }

    public void setUserProperty(String name, String value) {
        userProperties.put(name, value);
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void logEvent(String name, Bundle params) {
        if (!collectionEnabled) return;
        Bundle event = new Bundle(params);
        event.putString("event", name);
        events.add(event);
    }

    public static class Param {
        public static final String ITEM_ID = "item_id";
        public static final String ITEM_NAME = "item_name";
    }

    public static class Event {
        public static final String SEARCH = "search";
    }
}
