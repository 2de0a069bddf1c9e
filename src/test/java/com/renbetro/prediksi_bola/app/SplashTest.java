/*
 * Robolectric tests of the Splash activity's start-up: FirebaseUI phone sign-in, settings stored
 * in ApiConfig, a messaging topic subscription and the hand-off to MainActivity. AppHost.start is
 * given a phone number, or null after keepUser, and the tests then check the result.
 * AppHost.launch opens Splash alone, so the offline case and the sign-in results are driven
 * through Robolectric shadows. signInIntent, latestDialog and message read the pending sign-in
 * request and the latest AlertDialog.
 */
package com.renbetro.prediksi_bola.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.firebase.ui.auth.FirebaseUiException;
import com.firebase.ui.auth.IdpResponse;
import com.firebase.ui.auth.PhoneSignInActivity;
import com.google.firebase.messaging.FirebaseMessaging;
import com.renbetro.prediksi_bola.app.activities.MainActivity;
import com.renbetro.prediksi_bola.app.activities.Splash;

import data.ApiConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashTest {

    @Test
    public void signsInAppliesSettingsAndOpensMain() {
        Splash splash = AppHost.start("+628123456789");

        // After sign-in Splash must start MainActivity and finish itself, so it is not left under
        // the main screen.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The fixtures URL now points at the local test server, showing that settings were fetched
        // and stored in ApiConfig.
        assertEquals("http://127.0.0.1:8765/fixtures/league/", ApiConfig.getFixturesUrl());
        assertTrue(ApiConfig.isBannerAllowed());
        // Start-up also subscribes to the announcement topic, whose name comes from string
        // resources.
        assertTrue(FirebaseMessaging.getInstance().getSubscribedTopics().contains(splash.getString(R.string.announcement)));
    }

    @Test
    public void keptUserGoesStraightToMain() {
        AppHost.keepUser("+639171234567");
        Splash splash = AppHost.start(null);

        // With a kept user, sign-in is skipped: exactly one activity start, MainActivity, and
        // nothing queued after it.
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertTrue(ApiConfig.isBannerAllowed());
    }

    @Test
    public void offlineDialogRetriesUntilOnline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // A null active network makes Splash see no connection; the original info is saved so that
        // it can be restored later.
        shadowOf(cm).setActiveNetworkInfo(null);
        Splash splash = AppHost.launch(Splash.class, null);

        AlertDialog offline = latestDialog();
        assertEquals(splash.getString(R.string.fui_no_internet), message(offline));
        assertEquals("Retry!", offline.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertEquals("Exit", offline.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        offline.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Retry while still offline must show a new dialog rather than reuse the old one, hence
        // the identity check against offline.
        assertTrue(AppHost.await(() -> latestDialog() != offline));
        AlertDialog again = latestDialog();
        assertTrue(again.isShowing());

        shadowOf(cm).setActiveNetworkInfo(online);
        // With the network back, Retry goes on to start phone sign-in for a result.
        again.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(PhoneSignInActivity.class.getName(), signInIntent(splash).getComponent().getClassName());
    }

    @Test
    public void cancelledSignInToastsAndFailedSignInOffersExit() {
        Splash cancelled = AppHost.launch(Splash.class, null);
        // RESULT_CANCELED with no data is treated as the user backing out: a toast, then Splash
        // finishes.
        shadowOf(cancelled).receiveResult(signInIntent(cancelled), Activity.RESULT_CANCELED, null);
        assertEquals(cancelled.getString(R.string.sign_in_cancelled), ShadowToast.getTextOfLatestToast());
        assertTrue(cancelled.isFinishing());

        Splash failed = AppHost.launch(Splash.class, null);
        // The same result code carrying a FirebaseUI error instead keeps Splash open and shows the
        // no-connection dialog, whose negative button finishes it.
        shadowOf(failed).receiveResult(signInIntent(failed), Activity.RESULT_CANCELED,
                IdpResponse.failure(new FirebaseUiException(1)).toIntent());
        AlertDialog dialog = latestDialog();
        assertEquals(failed.getString(R.string.no_internet_connection), message(dialog));
        assertFalse(failed.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertTrue(AppHost.await(failed::isFinishing));
    }

    /**
     * Waits until Splash requests a result from some activity, then takes that request off the
     * queue.
     */
    private static Intent signInIntent(Splash splash) {
        assertTrue(AppHost.await(() -> shadowOf(splash).peekNextStartedActivityForResult() != null));
        return shadowOf(splash).getNextStartedActivityForResult().intent;
    }

    private static AlertDialog latestDialog() {
        // ShadowDialog keeps the most recently shown dialog; the cast expects an androidx
        // AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(AlertDialog dialog) {
        // Reads the dialog's message view by the platform id android.R.id.message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
