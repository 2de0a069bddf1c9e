/*
 * Shows a screen whose only logic is a rotating banner. When ApiConfig reports banners as enabled
 * and allowed, a Timer thread walks the JSON banner list every 20 seconds and posts each entry's
 * image and tap target to the UI thread. bannerIndex is the shared cursor: run() resets it, and it
 * is advanced after a banner is shown. onDestroy cancels the timer so no ticks outlive the
 * activity.
 */
package com.renbetro.prediksi_bola.app.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.renbetro.prediksi_bola.app.R;

import data.ApiConfig;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchAndVideoActivity extends AppCompatActivity {

    private AppCompatImageView bannerImage;
    /**
     * Cursor into the banner array; run() wraps it to 0 when it equals the array length.
     */
    private int bannerIndex = 0;
    private Timer bannerTimer;

    /**
     * The timer is built only when the banner JSON parses into at least one entry; with an empty
     * array no timer is created and bannerTimer stays null.
     */
    private void startBannerRotation() {
        try {
            if (ApiConfig.isBannerEnabled() && ApiConfig.isBannerAllowed()) {
                try {
                    JSONArray bannerArray = new JSONArray(ApiConfig.getBanners());

                    if (bannerArray.length() > 0) {
                        TimerTask bannerTask = new TimerTask() {
                            @Override
                            public void run() {
                                try {
                                    // The index wraps before it is read: with 3 banners the ticks
                                    // show 0, 1 and 2, then the index reaches 3 and is reset, so
                                    // the fourth tick shows entry 0 again.
                                    if (bannerIndex == bannerArray.length()) {
                                        bannerIndex = 0;
                                    }

                                    JSONObject banner = bannerArray.getJSONObject(bannerIndex);
                                    String imageUrl = banner.getString("url");
                                    String redirectUrl = banner.getString("redirect");

                                    // The view and its Glide load are touched on the UI thread, so
                                    // the Timer thread hands the two strings over with
                                    // runOnUiThread.
                                    runOnUiThread(() -> showBanner(imageUrl, redirectUrl));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    // A bad entry is skipped on the next tick.
                                    bannerIndex++;
                                }
                            }

                            private void showBanner(String imageUrl, String redirectUrl) {
                                if (bannerImage != null) {
                                    try {
                                        bannerImage.setVisibility(View.VISIBLE);
                                        Glide.with(MatchAndVideoActivity.this).load(imageUrl)
                                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                                .into(bannerImage);

                                        // Each shown banner replaces the click listener, so a tap
                                        // opens the redirect of the banner currently displayed.
                                        bannerImage.setOnClickListener(v -> openUrl(redirectUrl, v));
                                        bannerIndex++;
                                    } catch (Exception ignored) {
                                    }
                                }
                            }

                            private void openUrl(String link, View v) {
                                try {
                                    // With no app to handle the link, startActivity throws, and
                                    // the message is shown in a toast instead.
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                                } catch (Exception e) {
                                    Toast.makeText(MatchAndVideoActivity.this, "Error : " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        };

                        bannerTimer = new Timer();
                        // The first tick runs at once, then every 20000 ms at a fixed rate.
                        bannerTimer.scheduleAtFixedRate(bannerTask, 0, 20000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        } catch (Exception ignored) {
            // Any other failure, such as one from the ApiConfig checks, is reported under this
            // fixed message; the original exception is not recorded.
            FirebaseCrashlytics.getInstance().recordException(new Exception("Invalid boolean."));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_and_video);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        bannerImage = findViewById(R.id.bannerMain);

        // Banner main
        startBannerRotation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bannerTimer != null) bannerTimer.cancel();
    }
}
