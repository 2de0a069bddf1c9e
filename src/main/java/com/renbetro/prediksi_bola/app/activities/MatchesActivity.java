/*
 * Shows the fixtures of one league in a pull-to-refresh list, under a collapsing toolbar that
 * carries the league's name, season, country and logo. The league arrives as a serializable intent
 * extra. onCreate wires the views and the adapter over the shared matches list, then calls
 * loadMatches. loadMatches sends a Volley GET whose JSON reply goes to handleFixtures, or to
 * handleError on failure. handleFixtures turns each fixture into a MatchInfo and puts it at the
 * head of the list, using upcomingCount to cap how many not-started fixtures one load takes. Back
 * first scrolls the list to the top, and a button opens the league's top scorers.
 */
package com.renbetro.prediksi_bola.app.activities;

import data.ApiConfig;
import data.League;
import data.MatchInfo;
import data.TeamInfo;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.appbar.SubtitleCollapsingToolbarLayout;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.renbetro.prediksi_bola.app.R;
import com.renbetro.prediksi_bola.app.adapters.MatchAdapter;
import com.renbetro.prediksi_bola.app.utils.SvgRequestOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

public class MatchesActivity extends MatchAndVideoActivity {

    /**
     * Backing list handed to MatchAdapter in onCreate; handleFixtures inserts into it and
     * refreshMatches clears it, each followed by the matching adapter notify call so the
     * RecyclerView stays in step with the data.
     */
    private final List<MatchInfo> matches = new ArrayList<>();
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Tally of not-started fixtures for the current load; refreshMatches sets it back to zero
     * before reloading, and the first load in onCreate starts from the field's default of zero.
     */
    private int upcomingCount;
    private League league;
    private MatchAdapter adapter;
    private AppCompatTextView messageText;
    private SwipeRefreshLayout swipeRefresh;
    // One queue serves every load of this screen and stops with it.
    private RequestQueue queue;

    // Handle fixtures response
    private void handleFixtures(JSONObject response) {

        // A null or empty object means nothing to show, so the no-game text is set and the spinner
        // stopped here, since no later step would stop it.
        if (response == null || response.length() == 0) {
            messageText.setText(R.string.noGame);
            swipeRefresh.setRefreshing(false);
            return;
        }

        try {

            // Expects the shape {"api": {"fixtures": [...]}}; a missing key throws JSONException
            // and lands in the catch below.
            JSONArray fixturesArray = response.getJSONObject("api").getJSONArray("fixtures");
            if (fixturesArray.length() == 0) {
                messageText.setText(R.string.noGame);
                swipeRefresh.setRefreshing(false);
                return;
            }

            for (int i = 0; i < fixturesArray.length(); i++) {

                JSONObject matchJson = fixturesArray.getJSONObject(i);

                JSONObject scoreJson = matchJson.getJSONObject("score");

                JSONObject homeJson = matchJson.getJSONObject("homeTeam");
                JSONObject awayJson = matchJson.getJSONObject("awayTeam");

                // Only a status of NS, in any letter case, counts. The eleventh NS fixture raises
                // the count to 11 and returns before that fixture is added, so at most ten
                // not-started rows appear per load.
                if (matchJson.getString("statusShort").equalsIgnoreCase("NS"))
                    upcomingCount += 1;

                // Stop once more than ten not-started fixtures were seen
                if (upcomingCount > 10)
                    return;

                // Turns an ISO time with a colon offset, such as yyyy-MM-ddT14:00:00+07:00, into a
                // short month name, two-digit day and year; the month name follows the device's
                // default locale.
                String date = ZonedDateTime.parse(matchJson.getString("event_date"),
                        DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssXXX"))
                        .format(DateTimeFormatter.ofPattern("MMM dd, yyyy"));

                // Scores are read with getString, so numeric goals and the nested half-time,
                // full-time, extra-time and penalty scores arrive as their text form.
                MatchInfo match = new MatchInfo(matchJson.getInt("fixture_id"),
                        new TeamInfo(homeJson.getInt("team_id"), matchJson.getString("goalsHomeTeam"),
                                homeJson.getString("team_name"), homeJson.getString("logo")),
                        new TeamInfo(awayJson.getInt("team_id"), matchJson.getString("goalsAwayTeam"),
                                awayJson.getString("team_name"), awayJson.getString("logo")),
                        date,
                        matchJson.getString("statusShort"),
                        matchJson.getString("venue"),
                        matchJson.getString("referee"),
                        scoreJson.getString("halftime"), scoreJson.getString("fulltime"),
                        scoreJson.getString("extratime"), scoreJson.getString("penalty"));

                // Inserting at index 0 reverses the response order: fixtures A, B, C in the reply
                // end up shown as C, B, A, with the last fixture at the top.
                matches.add(0, match);
                adapter.notifyItemInserted(0);

                // Once a row is in the list, the empty-state text is cleared and the spinner
                // stops.
                if (!matches.isEmpty()) {
                    messageText.setText(null);
                    swipeRefresh.setRefreshing(false);
                }
            }

        } catch (JSONException e) {
            // Rows added before the bad entry stay in the list; with none, the retry text shows.
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            if (matches.isEmpty()) messageText.setText(R.string.pullToRetry);
            swipeRefresh.setRefreshing(false);
        }
    }

    //Handle error response
    private void handleError(VolleyError error) {
        // Every Volley failure is reported; the user sees the error's own message when it has one,
        // otherwise the pull-to-retry prompt.
        FirebaseCrashlytics.getInstance().recordException(error);

        if (error.getMessage() == null) {
            messageText.setText(R.string.pullToRetry);
        } else {
            messageText.setText(error.getMessage());
        }
        swipeRefresh.setRefreshing(false);
    }

    //Navigate back
    private void goBack(View view) {
        onBackPressed();
    }

    //Refresh matches
    private void refreshMatches() {
        // Without this reset, a reload would stop early because the not-started fixtures from the
        // previous load would still be counted.
        upcomingCount = 0;
        // loadMatches only queues the request, and Volley delivers the reply on the main thread
        // after this method returns, so the list is already cleared before any new rows arrive.
        loadMatches();
        swipeRefresh.setRefreshing(true);
        matches.clear();
        adapter.notifyDataSetChanged();
    }

    //Open top scorer activity
    private void openTopScorers(View view) {
        startActivity(new Intent(this, TopScorerActivity.class).putExtra("url", ApiConfig.getTopScorerUrl()
                + league.getId()));
    }

    //Load the fixtures
    void loadMatches() {

        if (queue == null) queue = Volley.newRequestQueue(this);
        // The URL is the fixtures base plus the league id and a timezone query, e.g. base + 39 +
        // ?timezone=Europe/London; replies go to handleFixtures and failures to handleError.
        Request<JSONObject> request
                = new JsonObjectRequest(Request.Method.GET,
                ApiConfig.getFixturesUrl() + league.getId() + "?timezone=" + ApiConfig.getTimezone(), null,
                this::handleFixtures, this::handleError) {
            @Override
            public Map<String, String> getHeaders() {
                // Every request carries the RapidAPI host and key headers from ApiConfig, which
                // Splash fills from remote config.
                HashMap<String, String> map = new HashMap<>();
                map.put("x-rapidapi-host", ApiConfig.getHost());
                map.put("x-rapidapi-key", ApiConfig.getKey());
                return map;
            }
        };

        // Both the per-request flag and clearing the shared cache keep Volley from answering with
        // a stored response, so each load and each refresh goes to the network.
        request.setShouldCache(false);
        queue.getCache().clear();
        queue.add(request);
    }

    @Override
    public void onBackPressed() {
        // With an empty list the && stops before layoutManager is read, which matters when
        // onCreate calls this before layoutManager is set. Otherwise the first back press scrolls
        // to the top, and only a press made while item 0 is fully visible leaves.
        if (!matches.isEmpty() && (layoutManager.findFirstCompletelyVisibleItemPosition() != 0 || layoutManager.findFirstCompletelyVisibleItemPosition() == RecyclerView.NO_POSITION)) {
            recyclerView.smoothScrollToPosition(0);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // FLAG_SECURE keeps this window out of screenshots and screen recordings.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        // The league must come as a Serializable extra under the key league; without it the screen
        // closes at once, before any view is looked up.
        league = (League) getIntent().getSerializableExtra("league");
        if (league == null) {
            onBackPressed();
            return;
        }

        messageText = findViewById(R.id.logTxt);
        AppCompatImageView toolbarImage = findViewById(R.id.toolbarImage);

        swipeRefresh = findViewById(R.id.swiper);
        recyclerView = findViewById(R.id.recyclerView);

        SubtitleCollapsingToolbarLayout collapsingToolbarLayout
                = findViewById(R.id.collapsingToolbar);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(this::goBack);

        collapsingToolbarLayout.setTitle(league.getName() + " - " + league.getSeason());
        String country = league.getCountry();
        // The country code can be the literal text null; in that case only the country shows,
        // otherwise the subtitle reads like England (GB).
        collapsingToolbarLayout.setSubtitle(!league.getCountryCode().equalsIgnoreCase("null")
                ? league.getCountry() + " (" + league.getCountryCode() + ")" : country);

        String imageUrl = league.getLogo();

        // SVG logos are decoded into a PictureDrawable through SvgRequestOptions; any other URL
        // loads as an ordinary drawable with the same placeholder, crop and disk cache settings.
        if (imageUrl.endsWith(".svg")) {
            Glide.with(this)
                    .as(PictureDrawable.class)
                    .apply(new SvgRequestOptions())
                    .load(imageUrl)
                    .centerCrop().placeholder(R.drawable.app_logo)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .listener(new RequestListener<PictureDrawable>() {
                        // Returning false from both callbacks leaves Glide to set the image or the
                        // error itself; the listener only switches the scale type to center crop
                        // once an image is ready.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model,
                                                    @NonNull Target<PictureDrawable> target,
                                                    boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(@NonNull PictureDrawable resource, @NonNull Object model,
                                                       Target<PictureDrawable> target, @NonNull DataSource dataSource,
                                                       boolean isFirstResource) {
                            toolbarImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            return false;
                        }
                    }).into(toolbarImage);
        } else {
            Glide.with(this).load(imageUrl)
                    .centerCrop().placeholder(R.drawable.app_logo)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .listener(new RequestListener<Drawable>() {
                        // Same listener behaviour as the SVG branch, typed for plain drawables.
                        @Override
                        public boolean onLoadFailed(@Nullable GlideException e, Object model, @NonNull Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(@NonNull Drawable resource, @NonNull Object model,
                                                       Target<Drawable> target, @NonNull DataSource dataSource, boolean isFirstResource) {
                            toolbarImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            return false;
                        }
                    }).into(toolbarImage);
        }

        toolbarImage.setBackgroundColor(getResources().getColor(android.R.color.white));
        // The adapter reads the same list instance that handleFixtures fills, along with the
        // league id.
        adapter = new MatchAdapter(this, matches, league.getId());

        layoutManager = new LinearLayoutManager(this);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        // A pull gesture runs refreshMatches, which resets the cap, clears the rows and loads
        // again.
        swipeRefresh.setOnRefreshListener(this::refreshMatches);

        // The first load starts with the spinner forced on; handleFixtures or handleError turns it
        // off.
        loadMatches();
        swipeRefresh.setRefreshing(true);

        findViewById(R.id.topScorer).setOnClickListener(this::openTopScorers);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue exists only if a load has run, so it is null when onCreate left early for a
        // missing league.
        if (queue != null) queue.stop();
    }

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super discards the saved view and fragment state, so a recreated screen
        // rebuilds from its intent and loads again.
        outState.clear();
    }
}
