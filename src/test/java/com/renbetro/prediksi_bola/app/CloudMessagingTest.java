/*
 * Robolectric tests that feed a news message to the CloudMessaging service and check the
 * notification it posts. receive builds a RemoteMessage with a title, a description, an image on
 * the local stub address and a link; only the environment and link fields vary between calls. Each
 * test then polls the shadow notification manager. The first test replays the notification's tap
 * through NotificationActions and expects a view intent and a cancelled notification. The second
 * expects a non-release environment to post nothing, and a link equal to the package name to
 * target Splash.
 */
package com.renbetro.prediksi_bola.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;
import com.renbetro.prediksi_bola.app.activities.Splash;
import com.renbetro.prediksi_bola.app.utils.CloudMessaging;
import com.renbetro.prediksi_bola.app.utils.NotificationActions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class CloudMessagingTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Both tests share this shadow, which records every notification the app posts, so size and
     * getAllNotifications reflect what the service produced.
     */
    private final ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));

    private void receive(String environment, String link) throws Exception {
        AppHost.serve();
        Robolectric.buildService(CloudMessaging.class).create().get().onMessageReceived(new RemoteMessage.Builder("news")
                .addData("environment", environment).addData("title", "Derby day").addData("description", "Kick-off at 19:00")
                .addData("bigImage", "http://127.0.0.1:8765/images/banner.png").addData("link", link).build());
    }

    @Test
    public void releaseMessageNotifiesAndItsTapOpensTheLinkAndCancels() throws Exception {
        receive("release", "https://example.com/news/full-report");
        assertTrue(AppHost.await(() -> notifications.size() == 1));
        Notification notification = notifications.getAllNotifications().get(0);
        assertEquals("Derby day", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Kick-off at 19:00", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertNotNull(notification.extras.getParcelable(Notification.EXTRA_PICTURE));

        // The content intent's saved intent is the broadcast that NotificationActions receives, so
        // calling onReceive directly with it replays a tap.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NotificationActions.class.getName(), tap.getComponent().getClassName());
        new NotificationActions().onReceive(app, tap);
        Intent view = AppHost.nextStarted();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/news/full-report", view.getDataString());
        // The tap also cancels the notification, leaving none posted.
        assertEquals(0, notifications.size());
    }

    @Test
    public void otherEnvironmentsPostNothingAndAnAppLinkOpensSplash() throws Exception {
        receive("debug", app.getPackageName());
        long until = System.currentTimeMillis() + 1500;
        // The await result is ignored on purpose: the condition only turns true once 1.5 seconds
        // pass, which gives a wrongly posted notification time to show up before zero is asserted.
        AppHost.await(() -> System.currentTimeMillis() > until);
        assertEquals(0, notifications.size());

        // The same package-name link in a release message does post, and its tap targets Splash
        // instead of opening a browser view.
        receive("release", app.getPackageName());
        assertTrue(AppHost.await(() -> notifications.size() == 1));
        Intent tap = shadowOf(notifications.getAllNotifications().get(0).contentIntent).getSavedIntent();
        assertEquals(Splash.class.getName(), tap.getComponent().getClassName());
    }
}
