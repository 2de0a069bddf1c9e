/*
 * Sets up app-wide libraries when the process starts. attachBaseContext installs multidex support
 * first. onCreate then starts the date-time backport, Firebase, vector drawable compatibility,
 * crash reporting and AppMetrica activity tracking, and last opens a connection to the install
 * referrer service. The referrer listener is kept in a field so the retry path can hand the same
 * object back to startConnection, and referrerFinished stops retries once a setup has succeeded.
 */
package com.renbetro.prediksi_bola.app;

import android.app.Application;
import android.content.Context;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.FirebaseApp;
import com.jakewharton.threetenabp.AndroidThreeTen;
import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

public class AppLife extends Application {

    /**
     * Set only by an OK setup response; once true, later disconnected or unavailable responses no
     * longer reconnect.
     */
    private boolean referrerFinished;
    private InstallReferrerStateListener referrerListener;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);

        // Runs before onCreate, so classes in secondary dex files can be loaded by the time the
        // libraries below start.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        AndroidThreeTen.init(this);
        // Firebase has to be initialised before FirebaseCrashlytics.getInstance() is called a few
        // lines down.
        FirebaseApp.initializeApp(this);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);

        YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder("YOUR_APPMETRICA_API_KEY").build();
        YandexMetrica.activate(getApplicationContext(), config);
        YandexMetrica.enableActivityAutoTracking(this);

        final InstallReferrerClient client = InstallReferrerClient.newBuilder(this).build();
        client.startConnection(referrerListener = new InstallReferrerStateListener() {

            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {

                switch (responseCode) {

                    case InstallReferrerClient.InstallReferrerResponse.OK: {

                        referrerFinished = true;
                        // The connection is closed straight after success; the referrer details
                        // are not read here.
                        client.endConnection();
                        break;
                    }

                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_DISCONNECTED:
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE: {

                        // Retry until the referrer connection has succeeded once
                        if (!referrerFinished) {

                            // Reconnects at once with the same listener, and each further
                            // disconnected or unavailable answer repeats this.
                            client.startConnection(referrerListener);
                        }

                        break;
                    }
                }
            }

            // A disconnect after setup is ignored here; no reconnect starts from this callback.
            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }
}
