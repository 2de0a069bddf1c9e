package com.renbetro.prediksi_bola.app.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.core.app.NotificationManagerCompat;

/**
 * Receives the tap on a CloudMessaging notification whose link is not the app: it cancels the
 * notification by its "id" and opens its "link".
 */
public class NotificationActions extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        NotificationManagerCompat.from(context).cancel(intent.getIntExtra("id", 0));
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(intent.getStringExtra("link")))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
