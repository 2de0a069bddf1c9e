/*
 * Plays one YouTube video full screen. The id extra stored under the videos string key is appended
 * to the video base URL and sent as a POST request. The last path segment of the reply's "link"
 * field is loaded into the player once the player is ready. The screen stays on and is flagged
 * secure, and the status bar is hidden. Fetch or parse failures show a message in logText that
 * starts a new fetch when tapped.
 */
package com.renbetro.prediksi_bola.app.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.renbetro.prediksi_bola.app.R;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import org.json.JSONException;
import org.json.JSONObject;

import data.ApiConfig;
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.AbstractYouTubePlayerListener;

public class FullScreenVideo extends AppCompatActivity {

    private AppCompatTextView logText;
    private ProgressBar progressView;
    private YouTubePlayerView playerView;
    // One queue serves every fetch of this screen and stops with it.
    private RequestQueue queue;

    /**
     * Loading happens inside onReady, so nothing plays until the player view has initialised. Each
     * call registers a new listener on the same view.
     */
    private void playVideo(JSONObject video) {

        playerView.addYouTubePlayerListener(new AbstractYouTubePlayerListener() {

            @Override
            public void onReady(@NonNull YouTubePlayer youTubePlayer) {

                try {

                    String link = video.getString("link");
                    // This takes the text after the last slash, so a link ending in
                    // "/watch/abc123" gives "abc123". A link with no slash is used whole, because
                    // lastIndexOf returns -1.
                    String videoId = link.substring(link.lastIndexOf('/') + 1);

                    youTubePlayer.loadVideo(videoId, 0f);
                    youTubePlayer.play();

                    logText.setText(null);
                    logText.setOnClickListener(null);
                } catch (JSONException e) {

                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);

                    logText.setText(R.string.somethingWrong);
                    logText.setOnClickListener(this::onRetry);
                }

                // The progress bar is removed whether loading succeeded or failed.
                progressView.setVisibility(View.GONE);
            }

            private void onRetry(View view) {

                fetchVideo();
            }
        });
    }

    private void onRetryClick(View view) {

        fetchVideo();
    }

    private void onFetchError(VolleyError error) {

        error.printStackTrace();
        FirebaseCrashlytics.getInstance().recordException(error);

        logText.setText(R.string.somethingWrong);
        logText.setOnClickListener(this::onRetryClick);
        // INVISIBLE keeps the progress bar's space in the layout, unlike the GONE used after
        // playback starts.
        progressView.setVisibility(View.INVISIBLE);
    }

    private void onBackClick(View view) {

        onBackPressed();
    }

    private void fetchVideo() {

        // The UI is reset before each request, and the tap listener is cleared so the message
        // cannot start a second fetch while one is pending.
        progressView.setVisibility(View.VISIBLE);
        logText.setText(null);
        logText.setOnClickListener(null);

        if (queue == null) queue = Volley.newRequestQueue(this);
        Request<JSONObject> request = new JsonObjectRequest(Request.Method.POST, ApiConfig.getVideoBaseUrl() +
                getIntent().getStringExtra(getResources().getString(R.string.videos)), null, this::playVideo, this::onFetchError);
        request.setShouldCache(false);

        queue.add(request);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (queue != null) queue.stop();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullscreen_video);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        // FLAG_KEEP_SCREEN_ON stops the display from sleeping during playback.
        layoutParams.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        getWindow().setAttributes(layoutParams);
        // From Android R the insets controller hides the status bar; older versions use the
        // fullscreen window flag instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R)
            getWindow().getDecorView().getWindowInsetsController().hide(WindowInsets.Type.statusBars());
        else
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        playerView = findViewById(R.id.youtube_player_view);
        AppCompatImageView backBtn = findViewById(R.id.backBtn);
        progressView = findViewById(R.id.progressView);
        logText = findViewById(R.id.logTxt);

        // This lets the player view receive the activity's lifecycle events.
        getLifecycle().addObserver(playerView);

        backBtn.setOnClickListener(this::onBackClick);
        fetchVideo();
    }
}
