/*
 * Firebase messaging service that turns data messages into image notifications. Each message first
 * ensures the "Notification" channel exists, warns with a toast when notifications are off, and
 * stops unless the environment field is "release". It then loads the bigImage URL as a bitmap with
 * Glide. Once the bitmap is ready, it posts a notification whose tap either relaunches Splash or
 * sends a broadcast to NotificationActions, depending on the link field. createChannel sets the
 * notificationManager field that the Glide callback later posts through.
 */
package com.renbetro.prediksi_bola.app.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.renbetro.prediksi_bola.app.R;
import com.renbetro.prediksi_bola.app.activities.Splash;

import java.util.Map;

public class CloudMessaging extends FirebaseMessagingService {

    /**
     * Filled by createChannel. On Android O and later it is fetched once and reused; on older
     * versions it is fetched on every call.
     */
    private NotificationManager notificationManager;

    private void createChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            }
            // Creating a channel with an id that already exists adds no second channel, so this
            // runs on every message without piling up channels.
            NotificationChannel notificationChannel = new NotificationChannel("Notification", "Notification", NotificationManager.IMPORTANCE_HIGH);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                notificationChannel.setAllowBubbles(true);
            }
            notificationChannel.enableLights(true);
            notificationChannel.setShowBadge(true);
            notificationChannel.enableVibration(true);
            notificationChannel.setLightColor(Color.BLUE);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
            notificationManager.createNotificationChannel(notificationChannel);
        } else {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
    }

    private boolean isNotificationEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = null;
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                notificationChannel = manager.getNotificationChannel("Notification");
            }
            // A missing channel and a channel the user set to importance none both count as
            // disabled.
            return notificationChannel != null ? notificationChannel.getImportance() != NotificationManager.IMPORTANCE_NONE : false;
        } else {
            return NotificationManagerCompat.from(this).areNotificationsEnabled();
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        createChannel();

        // This is only a warning: the message is still processed and the notification still
        // posted, which the system then withholds.
        if (!isNotificationEnabled()) {
            // messages arrive on a worker thread, so the toast is shown from the main looper
            new Handler(Looper.getMainLooper()).post(() ->
                    Toast.makeText(this, "Please turn on the notification in the app settings.", Toast.LENGTH_SHORT).show());
        }

        Map<String, String> data = remoteMessage.getData();
        String key = data.get("environment");

        // A missing environment value is null, which equalsIgnoreCase treats as unequal, so such
        // messages also return here.
        if (!"release".equalsIgnoreCase(key)) {
            return;
        }

        // libary glide
        Glide.with(this).asBitmap().load(data.get("bigImage")).listener(new RequestListener<Bitmap>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                // Returning false leaves Glide's default failure handling in place, and no
                // notification is posted when the image can't be loaded.
                return false;
            }

            @Override
            public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                // Truncating the millisecond clock to int gives a per-message id, which can be
                // negative. It serves both as the notification id and as the PendingIntent request
                // code, so intents of separate notifications don't overwrite each other under
                // FLAG_UPDATE_CURRENT.
                int notificationId = (int) System.currentTimeMillis();
                int immutableFlag = 0x00000000;
                int flags = PendingIntent.FLAG_UPDATE_CURRENT;
                // FLAG_IMMUTABLE exists only from Android M, so older versions keep the zero value
                // in the OR below.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    immutableFlag = PendingIntent.FLAG_IMMUTABLE;
                }

                PendingIntent pendingIntent;
                // A link equal to this app's package name opens the app itself through Splash's
                // launcher entry. FLAG_ONE_SHOT lets that intent fire only once.
                if (getPackageName().equals(data.get("link"))) {
                    Intent intent = new Intent(CloudMessaging.this, Splash.class);
                    intent.setAction(Intent.ACTION_MAIN)
                            .addCategory(Intent.CATEGORY_LAUNCHER)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    pendingIntent = PendingIntent.getActivity(CloudMessaging.this, notificationId, intent, immutableFlag | flags | PendingIntent.FLAG_ONE_SHOT);
                } else {
                    // The action string comes from resources. The id extra is the same value
                    // passed to notify below.
                    Intent intent = new Intent(getResources().getString(R.string.notif_broadcast));
                    intent.setClass(CloudMessaging.this, NotificationActions.class)
                            .putExtra("link", data.get("link"))
                            .putExtra("title", data.get("title"))
                            .putExtra("id", notificationId);
                    pendingIntent = PendingIntent.getBroadcast(CloudMessaging.this, notificationId, intent, immutableFlag | flags);
                }

                // The channel id must match the one created in createChannel for the notification
                // to show on Android O and later. bigLargeIcon(null) hides the large icon while
                // the notification is expanded, so the bitmap appears only once, as the big
                // picture.
                Notification notification = new NotificationCompat.Builder(CloudMessaging.this, "Notification")
                        .setSmallIcon(R.drawable.ic_rss_feed)
                        .setContentTitle(data.get("title"))
                        .setContentText(data.get("description"))
                        .setLargeIcon(resource)
                        .setAutoCancel(true)
                        .setContentIntent(pendingIntent)
                        .setPriority(NotificationCompat.PRIORITY_MAX)
                        .setLights(Color.BLUE, 1000, 1000)
                        .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(resource).setBigContentTitle(data.get("title")).setSummaryText(data.get("description")).bigLargeIcon((Bitmap) null))
                        .build();

                notificationManager.notify(notificationId, notification);

                return false;
            }
        }).submit();
    }

    // cloud message mendapatkan token
    @Override
    public void onNewToken(String token) {
        // Defers to the base class only; the token is neither stored nor sent here.
        super.onNewToken(token);
    }
}
