// Stand-in for Yandex AppMetrica's YandexMetrica (com.yandex.android:mobmetricalib).
// A plain stand-in: no server. It keeps the config and the auto-tracking flag and logs them.
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;
import android.util.Log;

public final class YandexMetrica {

    private static final String TAG = "YandexMetrica";

    private static YandexMetricaConfig config;
    private static boolean activityAutoTracking;

    private YandexMetrica() {
    }

    public static void activate(Context context, YandexMetricaConfig metricaConfig) {
        config = metricaConfig;
        Log.i(TAG, "Activated (stand-in, nothing is sent) for " + context.getPackageName());
    }

    public static void enableActivityAutoTracking(Application application) {
        activityAutoTracking = true;
        Log.i(TAG, "Activity auto-tracking enabled (stand-in, nothing is sent)");
    }
}
