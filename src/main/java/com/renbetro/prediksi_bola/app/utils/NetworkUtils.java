/*
 * Reports whether the device has an active network that is connected, returning false when the
 * connectivity service or the active network is absent.
 */
package com.renbetro.prediksi_bola.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;

public class NetworkUtils {
    // untuk check koneksi internet
    public static boolean isConnected(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return connectivityManager != null && connectivityManager.getActiveNetworkInfo() != null && connectivityManager.getActiveNetworkInfo().isConnected();
    }
}
