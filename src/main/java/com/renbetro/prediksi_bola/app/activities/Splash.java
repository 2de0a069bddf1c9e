/*
 * Gates the app behind a network check, a Firebase Remote Config fetch and a FirebaseUI phone
 * sign-in, then copies config values into ApiConfig and opens MainActivity. Control runs from
 * onCreate to checkConnectionAndStart and then onConnectionChecked. From there it goes straight to
 * applyConfigAndProceed, or through the sign-in screen, whose result returns via onActivityResult
 * to handleSignInResult. Failures show a dialog that cannot be dismissed: Retry restarts from the
 * connection check and Exit finishes the activity. A cancelled sign-in instead finishes with a
 * toast. The shared remoteConfig instance is fetched first and read later by
 * applyConfigAndProceed.
 */
package com.renbetro.prediksi_bola.app.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.firebase.ui.auth.AuthUI;
import com.firebase.ui.auth.ErrorCodes;
import com.firebase.ui.auth.IdpResponse;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.renbetro.prediksi_bola.app.R;
import com.renbetro.prediksi_bola.app.utils.NetworkUtils;

import data.ApiConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Splash extends AppCompatActivity {

    private final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

    /**
     * Sign-in is themed with AuthStyle, has Smart Lock on and offers only the phone provider; the
     * two URLs are the terms and privacy links shown on the sign-in screen.
     */
    private Intent buildAuthIntent() {

        AuthUI.SignInIntentBuilder builder
                = AuthUI.getInstance().createSignInIntentBuilder()
                .setTheme(R.style.AuthStyle)
                .setIsSmartLockEnabled(true)
                .setAvailableProviders(buildAuthProviders());

        builder.setTosAndPrivacyPolicyUrls("https://firebase.google.com/terms/",
                "https://firebase.google.com/policies/analytics");

        return builder.build();
    }

    /**
     * Because the dialog cannot be cancelled, back or an outside tap does nothing; the user must
     * pick Retry or Exit.
     */
    private void showErrorDialog(int message) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("Retry!", this::onRetryClicked)
                .setNegativeButton("Exit", this::onExitClicked)
                .setCancelable(false).show();
    }

    private void checkConnectionAndStart() {

        // An offline device gets the dialog at once without attempting a fetch. When online,
        // success leads on whether or not new values were activated, and any fetch failure shows
        // the same no-internet dialog.
        if (NetworkUtils.isConnected(this))
            remoteConfig.fetchAndActivate().addOnSuccessListener(this::onConnectionChecked).addOnFailureListener(this::onConnectionFailed);
        else showErrorDialog(R.string.fui_no_internet);
    }

    //Build the auth providers
    private List<AuthUI.IdpConfig> buildAuthProviders() {

        List<AuthUI.IdpConfig> providers = new ArrayList<>();

        AuthUI.IdpConfig.PhoneBuilder phoneBuilder = new AuthUI.IdpConfig.PhoneBuilder();
        // Phone sign-in accepts only Philippine and Indonesian numbers, given as ISO country
        // codes.
        phoneBuilder.setAllowedCountries(Arrays.asList("PH", "ID"));

        providers.add(phoneBuilder.build());

        return providers;
    }

    //Handle an authentication result
    private void handleSignInResult(int resultCode, Intent data) {

        // fromResultIntent gives null when the user backed out of the flow, and that case is
        // treated as a cancel rather than an error.
        IdpResponse response = IdpResponse.fromResultIntent(data);

        if (resultCode == RESULT_OK) {
            applyConfigAndProceed();
        } else {
            if (response == null) {
                onSignInCancelled();
                return;
            }

            if (response.getError() == null) {
                showErrorDialog(R.string.unknown_error);
                return;
            }

            // Only a network failure and a disabled account get their own messages; any other
            // error falls through to the generic dialog and is logged.
            if (response.getError().getErrorCode() == ErrorCodes.NO_NETWORK) {
                showErrorDialog(R.string.no_internet_connection);
                return;
            }

            if (response.getError().getErrorCode() == ErrorCodes.ERROR_USER_DISABLED) {
                showErrorDialog(R.string.account_disabled);
                return;
            }

            showErrorDialog(R.string.unknown_error);
            Log.e("Splash", "Sign-in error: ", response.getError());
        }
    }

    //Handle a retry request
    private void onRetryClicked(DialogInterface dialogInterface,
                                @SuppressWarnings("unused") int position) {
        // Retry reruns the whole chain, including the connectivity check and a new config fetch.
        dialogInterface.dismiss();
        checkConnectionAndStart();
    }

    //Handle an exit request
    private void onExitClicked(DialogInterface dialogInterface,
                               @SuppressWarnings("unused") int position) {
        dialogInterface.dismiss();
        finish();
    }

    //Handle a successful config fetch
    private void onConnectionChecked(@SuppressWarnings("unused") Boolean aBoolean) {

        // An already signed-in user skips the sign-in screen. Request code 100 links the sign-in
        // result back through onActivityResult.
        if (FirebaseAuth.getInstance().getCurrentUser() != null)
            applyConfigAndProceed();
        else
            startActivityForResult(buildAuthIntent(), 100);
    }

    //Handle a failed config fetch
    private void onConnectionFailed(@SuppressWarnings("unused") Exception e) {
        showErrorDialog(R.string.fui_no_internet);
    }

    //Open main activity
    private void openMain() {

        // The call arrives after a delay, so it only navigates while the activity is still alive;
        // finish removes the splash from the back stack.
        if (!isFinishing() && !isDestroyed()) {

            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    //Handle a cancelled sign in
    private void onSignInCancelled() {
        Toast.makeText(this, R.string.sign_in_cancelled, Toast.LENGTH_LONG).show();
        finish();
    }

    //Apply config and proceed
    private void applyConfigAndProceed() {

        try {

            // bUri must hold a JSON object with a links array, which is stored back as text.
            // Malformed JSON is logged and reported, and the remaining values are still applied.
            ApiConfig.setLinks(new JSONObject(remoteConfig.getString("bUri")).getJSONArray("links").toString());

        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }

        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Phone numbers from Indonesia (+62) or the Philippines (+63)
        ApiConfig.setLocalPhoneUser(user != null && user.getPhoneNumber() != null && (user.getPhoneNumber().contains("+62") || user.getPhoneNumber().contains("+63")));

        // Each getString returns the fetched value, else the default from remote_config_defaults,
        // else an empty string.
        ApiConfig.setHome(remoteConfig.getString("home"));
        ApiConfig.setBlogs(remoteConfig.getString("blogs"));
        ApiConfig.setRedirect(remoteConfig.getString("redirect"));
        ApiConfig.setAllMatches(remoteConfig.getString("allMatches"));
        ApiConfig.setToFetch(remoteConfig.getBoolean("isToFetch"));
        ApiConfig.setSession(remoteConfig.getString("session"));
        ApiConfig.setWhatsApp(remoteConfig.getString("whatsApp"));
        ApiConfig.setLiveChat(remoteConfig.getString("liveChat"));
        ApiConfig.setRequiredLeagues(remoteConfig.getString("requiredLeagues"));
        ApiConfig.setCurrentLeagues(remoteConfig.getString("currentLeagues"));
        ApiConfig.setMatches(remoteConfig.getString("matches"));
        ApiConfig.setMatchStat(remoteConfig.getString("matchStat"));
        ApiConfig.setMatchEvents(remoteConfig.getString("matchEvents"));
        ApiConfig.setMatchLineUp(remoteConfig.getString("matchLineUp"));
        ApiConfig.setTimezone(remoteConfig.getString("timezone"));
        ApiConfig.setTopScores(remoteConfig.getString("topScores"));
        ApiConfig.setFacebookLink(remoteConfig.getString("facebookLink"));
        ApiConfig.setTwitterLink(remoteConfig.getString("twitterLink"));
        ApiConfig.setKey(remoteConfig.getString("key"));
        ApiConfig.setHost(remoteConfig.getString("host"));
        ApiConfig.setNewPredictions(remoteConfig.getString("newPredictions"));
        ApiConfig.setVideoTopics(remoteConfig.getString("videoTopics"));
        ApiConfig.setEmbedVideo(remoteConfig.getString("embedVideo"));
        ApiConfig.setLeagueVideo(remoteConfig.getString("leagueVideo"));
        ApiConfig.setHighlightsVideo(remoteConfig.getString("highlightsVideo"));
        ApiConfig.setOtherPrediksi(remoteConfig.getString("otherPrediksi"));
        ApiConfig.setOtherPrediksiContent(remoteConfig.getString("otherPrediksiContent"));

        // openMain runs 500 ms later on the calling thread's looper.
        new Handler(Looper.myLooper()).postDelayed(this::openMain, 500);
    }

    //Handle activity result
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results from the sign-in launched with code 100 are handled here.
        if (requestCode == 100)
            handleSignInResult(resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_spash_screen);

        // Subscribes to the announcement topic on every launch so push messages sent to that topic
        // reach this device.
        FirebaseMessaging.getInstance().subscribeToTopic(getString(R.string.announcement));

        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Keeps the screen on while the splash waits for the fetch and sign-in.
        params.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        getWindow().setAttributes(params);

        // From API 30 the status bar is hidden through the insets controller; older versions use
        // FLAG_FULLSCREEN.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            getWindow().getDecorView().getWindowInsetsController()
                    .hide(WindowInsets.Type.statusBars());
        else
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);

        FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(1800)
                .build();

        remoteConfig.setConfigSettingsAsync(configSettings);
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);

        // Starts the chain only after the fetch interval and defaults have been requested.
        checkConnectionAndStart();
    }
}
