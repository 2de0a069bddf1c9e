// Stand-in for Firebase Remote Config's FirebaseRemoteConfig (com.google.firebase:firebase-config).
// A plain stand-in: there is no server, so the values are the in-app defaults read from the
// defaults XML (<defaultsMap><entry><key>K</key><value>V</value></entry>...</defaultsMap>).
// The Tasks are the real play-services-tasks ones, already complete; note that their listeners
// are still delivered through the main looper.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import org.xmlpull.v1.XmlPullParser;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class FirebaseRemoteConfig {

    private static final String TAG = "FirebaseRemoteConfig";
    private static final Set<String> TRUE_VALUES =
            new HashSet<>(Arrays.asList("1", "true", "t", "yes", "y", "on"));

    private static FirebaseRemoteConfig instance;

    private final Map<String, String> values = new HashMap<>();
    private FirebaseRemoteConfigSettings settings;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Replaces the values with the entries of the defaults XML resource. */
    public Task<Void> setDefaultsAsync(int xmlResId) {
        try {
            Map<String, String> defaults = parseDefaults(xmlResId);
            synchronized (values) {
                values.clear();
                values.putAll(defaults);
            }
            return Tasks.forResult(null);
        } catch (Exception e) {
            Log.e(TAG, "Could not read the defaults XML " + xmlResId, e);
            return Tasks.forException(e);
        }
    }

    /** Succeeds at once; with no server nothing new is activated, so the result is false. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(Boolean.FALSE);
    }

    /** The value for the key, or "" when there is none. */
    public String getString(String key) {
        synchronized (values) {
            String value = values.get(key);
            return value == null ? "" : value;
        }
    }

    /** True for "1", "true", "t", "yes", "y", "on" (any case); false otherwise or when missing. */
    public boolean getBoolean(String key) {
        return TRUE_VALUES.contains(getString(key).trim().toLowerCase(Locale.ROOT));
    }

    private static Map<String, String> parseDefaults(int xmlResId) throws Exception {
        Map<String, String> defaults = new HashMap<>();
        XmlResourceParser parser = FirebaseApp.getAppContext().getResources().getXml(xmlResId);
        try {
            String tag = null;
            StringBuilder key = new StringBuilder();
            StringBuilder value = new StringBuilder();
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                    if ("entry".equals(tag)) {
                        key.setLength(0);
                        value.setLength(0);
                    }
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) {
                        key.append(parser.getText());
                    } else if ("value".equals(tag)) {
                        value.append(parser.getText());
                    }
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key.toString().trim().length() > 0) {
                        defaults.put(key.toString().trim(), value.toString().trim());
                    }
                    tag = null;
                }
            }
        } finally {
            parser.close();
        }
        return defaults;
    }
}
