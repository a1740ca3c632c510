// A stand-in for Firebase Remote Config, not the real library: applies the XML defaults it is given; no server to fetch from.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    final Map<String, String> values = new HashMap<>();
    FirebaseRemoteConfigSettings settings;

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        // Never read, so developer mode changes nothing here, unlike Firebase.
        this.settings = settings;
    }

    // Reads <defaultsMap><entry><key>k</key><value>v</value></entry>...</defaultsMap>.
    public void setDefaults(int xmlResId) {
        try (XmlResourceParser p = FirebaseApp.getApplicationContext().getResources().getXml(xmlResId)) {
            String tag = null, key = null, value = null;
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e == XmlPullParser.START_TAG) {
                    tag = p.getName();
                } else if (e == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) key = p.getText();
                    else if ("value".equals(tag)) value = p.getText();
                } else if (e == XmlPullParser.END_TAG) {
                    tag = null;
                    if ("entry".equals(p.getName())) {
                        if (key != null) values.put(key, value == null ? "" : value);
                        key = value = null;
                    }
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new RuntimeException(e);
        }
    }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        // Completes at once without any server call, unlike Firebase, which fetches values from
        // its backend.
        return Tasks.forResult(null);
    }

    /**
     * Empty, unlike Firebase, which makes the last fetched values active.
     */
    public void activateFetched() {
    }
}
