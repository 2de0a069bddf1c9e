/*
 * Lists top scorers fetched as JSON from the URL passed in the "url" intent extra, with
 * pull-to-refresh, a status text line and the same rotating banner as the match screen.
 * loadTopScorers queues a Volley request. Its response lands in handleScorersResponse, which turns
 * each entry into a TopScorerItem in the shared scorers list and notifies the adapter row by row,
 * while handleScorersError puts the error message in the status text. The swipe spinner serves as
 * the loading flag: it is switched on when a load starts and switched off by whichever handler
 * runs. onDestroy cancels the banner timer and stops the request queue.
 */
package com.renbetro.prediksi_bola.app.activities;

import data.ApiConfig;
import data.TopScorerItem;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.renbetro.prediksi_bola.app.R;
import com.renbetro.prediksi_bola.app.adapters.TopScorerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopScorerActivity extends AppCompatActivity {

    private AppCompatTextView messageText;
    private AppCompatImageView bannerImage;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;

    /**
     * Backing list owned by this activity and handed to TopScorerAdapter, so adds and clears here
     * are what the RecyclerView shows.
     */
    private final List<TopScorerItem> scorers = new ArrayList<>();
    private TopScorerAdapter adapter;
    private LinearLayoutManager layoutManager;

    private int bannerIndex = 0;
    private Timer bannerTimer;
    // One queue serves every load of this screen and stops with it.
    private RequestQueue mRequestQueue;

    private void onNavigationIconClick(View view) {
        onBackPressed();
    }

    /**
     * The request is queued before the list is cleared. Volley delivers the response on the main
     * thread, and only after reload() returns, so the old rows are gone before new ones are added.
     */
    private void reload() {
        loadTopScorers();
        swipeRefresh.setRefreshing(true);
        scorers.clear();
        adapter.notifyDataSetChanged();
    }

    private void loadTopScorers() {
        // Check if activity is still alive
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // RequestQueue initialized
        if (mRequestQueue == null) mRequestQueue = Volley.newRequestQueue(this);

        // JsonObject request initialized
        Request<JSONObject> request = new JsonObjectRequest(
                getIntent().getStringExtra("url"),
                null,
                this::handleScorersResponse,
                this::handleScorersError
        ) {
            @Override
            public Map<String, String> getHeaders() {
                // The host and key headers are read from ApiConfig each time Volley asks for them,
                // so a changed config applies to the next request.
                Map<String, String> params = new HashMap<>();
                params.put("x-rapidapi-host", ApiConfig.getHost());
                params.put("x-rapidapi-key", ApiConfig.getKey());

                return params;
            }
        };

        // With response caching off and the queue's cache emptied, each pull-to-refresh goes to
        // the network.
        request.setShouldCache(false);

        mRequestQueue.getCache().clear();
        mRequestQueue.add(request);
    }

    private void handleScorersResponse(JSONObject response) {
        // An empty or missing body counts as no content rather than as an error.
        if (response == null || response.length() == 0) {
            messageText.setText(R.string.noContent);
            swipeRefresh.setRefreshing(false);
            return;
        }

        try {
            JSONObject api = response.getJSONObject("api");

            // When the API reports zero results, the whole list area is hidden, leaving only the
            // no-content text.
            if (api.getInt("results") == 0) {
                messageText.setText(R.string.noContent);
                swipeRefresh.setVisibility(View.GONE);
                return;
            }

            JSONArray topscorers = api.getJSONArray("topscorers");

            for (int i = 0; i < topscorers.length(); i++) {
                JSONObject topscorer = topscorers.getJSONObject(i);

                // The stat fields come from nested objects. getString turns a JSON null into the
                // text "null", which replace maps to "--", so a player with no recorded assists
                // shows "--". The identity fields are passed through unchanged.
                scorers.add(new TopScorerItem(
                        topscorer.getString("player_id"),
                        topscorer.getString("player_name"),
                        topscorer.getString("position"),
                        topscorer.getString("nationality"),
                        topscorer.getString("team_id"),
                        topscorer.getString("team_name"),
                        topscorer.getJSONObject("games").getString("appearences").replace("null", "--"),
                        topscorer.getJSONObject("goals").getString("total").replace("null", "--"),
                        topscorer.getJSONObject("goals").getString("assists").replace("null", "--"),
                        topscorer.getJSONObject("goals").getString("conceded").replace("null", "--"),
                        topscorer.getJSONObject("shots").getString("on").replace("null", "--"),
                        topscorer.getJSONObject("shots").getString("total").replace("null", "--"),
                        topscorer.getJSONObject("penalty").getString("won").replace("null", "--"),
                        topscorer.getJSONObject("penalty").getString("commited").replace("null", "--"),
                        topscorer.getJSONObject("penalty").getString("success").replace("null", "--"),
                        topscorer.getJSONObject("penalty").getString("missed").replace("null", "--"),
                        topscorer.getJSONObject("penalty").getString("saved").replace("null", "--"),
                        topscorer.getJSONObject("cards").getString("yellow").replace("null", "--"),
                        topscorer.getJSONObject("cards").getString("red").replace("null", "--")
                ));

                // Rows are announced one at a time as they are added, at the index just appended.
                adapter.notifyItemInserted(scorers.size() - 1);

                // Update UI if refresh
                if (swipeRefresh.isRefreshing()) {
                    messageText.setText(null);
                    swipeRefresh.setRefreshing(false);
                }
            }

            // An empty topscorers array with a non-zero results count ends here, with the
            // no-content text.
            if (topscorers.length() == 0) {
                messageText.setText(R.string.noContent);
                swipeRefresh.setRefreshing(false);
            }

        } catch (JSONException e) {
            // Rows added before the bad entry stay; with none, the retry text shows.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            if (scorers.isEmpty()) messageText.setText(R.string.pullToRetry);
            swipeRefresh.setRefreshing(false);
        }
    }

    private void handleScorersError(VolleyError error) {
        FirebaseCrashlytics.getInstance().recordException(error);

        // Without a message there is nothing specific to show, so the pull-to-retry hint takes its
        // place.
        if (error.getMessage() == null) {
            messageText.setText(R.string.pullToRetry);
        } else {
            messageText.setText(error.getMessage());
        }
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Back first returns a scrolled list to the top. With 50 rows and row 10 at the top, one press
     * scrolls to row 0 and a second press leaves the screen. NO_POSITION, when no row is fully
     * visible, also counts as scrolled.
     */
    @Override
    public void onBackPressed() {
        if (!scorers.isEmpty()) {
            if (layoutManager.findFirstCompletelyVisibleItemPosition() != 0 || layoutManager.findFirstCompletelyVisibleItemPosition() == RecyclerView.NO_POSITION) {
                recyclerView.smoothScrollToPosition(0);
                return;
            }
        }

        super.onBackPressed();
    }

    /**
     * Cancelling the timer ends banner ticks, and stopping the queue halts its dispatcher threads
     * along with this screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (bannerTimer != null) bannerTimer.cancel();
        if (mRequestQueue != null) mRequestQueue.stop();
    }

    /**
     * Views and the adapter are set up before loadTopScorers runs, since the response handlers
     * write to messageText, swipeRefresh and adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topscore);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(this::onNavigationIconClick);

        messageText = findViewById(R.id.logTxt);
        bannerImage = findViewById(R.id.bannerMain);
        swipeRefresh = findViewById(R.id.swiper);
        recyclerView = findViewById(R.id.recycler_view);

        // Adapters
        adapter = new TopScorerAdapter(this, scorers);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(layoutManager);
        // setHasFixedSize tells the RecyclerView that item changes do not alter its own size, so
        // row inserts avoid a full relayout.
        recyclerView.setHasFixedSize(true);

        swipeRefresh.setOnRefreshListener(this::reload);
        loadTopScorers();
        // The spinner is turned on after the request is queued, matching reload(); the first added
        // row or an error turns it off.
        swipeRefresh.setRefreshing(true);

        // Banner main
        startBannerRotation();
    }

    /**
     * Same banner rotation as the match-and-video screen: a 20-second Timer cycles through the
     * ApiConfig banner JSON, wrapping bannerIndex to 0 at the array length and posting each image
     * and redirect to the UI thread.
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
                                    if (bannerIndex == bannerArray.length()) {
                                        bannerIndex = 0;
                                    }

                                    JSONObject banner = bannerArray.getJSONObject(bannerIndex);
                                    String imageUrl = banner.getString("url");
                                    String redirectUrl = banner.getString("redirect");

                                    // The view and its Glide load are touched on the UI thread, so
                                    // the strings are posted there.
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
                                        Glide.with(TopScorerActivity.this).load(imageUrl)
                                                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                                                .into(bannerImage);

                                        bannerImage.setOnClickListener(v -> openUrl(redirectUrl, v));
                                        // The cursor advances only after a banner is shown; a
                                        // failure inside this block leaves it unchanged, so the
                                        // same entry is tried on the next tick.
                                        bannerIndex++;
                                    } catch (Exception ignored) {
                                    }
                                }
                            }

                            private void openUrl(String link, View v) {
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
                                } catch (Exception e) {
                                    Toast.makeText(TopScorerActivity.this, "Error : " + e.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            }
                        };

                        bannerTimer = new Timer();
                        bannerTimer.scheduleAtFixedRate(bannerTask, 0, 20000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    FirebaseCrashlytics.getInstance().recordException(e);
                }
            }
        } catch (Exception ignored) {
            // Reported under a fixed message; the original exception is not recorded.
            FirebaseCrashlytics.getInstance().recordException(new Exception("Invalid boolean."));
        }
    }
}
