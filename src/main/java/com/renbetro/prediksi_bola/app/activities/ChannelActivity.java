/*
 * Lists the videos of one channel. The channel arrives as the "channel" extra; its name and image
 * fill the collapsing toolbar, and its id is appended to the channel base URL for a POST request.
 * The JSON array that comes back becomes VideoItem rows. fetchChannel sends the request, and
 * Volley delivers the reply on the main thread to onItemsLoaded or onFetchError. Those two methods
 * share the spinner state and logText with onRefresh. The items list is the same object the
 * adapter displays, so it is changed in place and the adapter is then notified.
 */
package com.renbetro.prediksi_bola.app.activities;

import data.ApiConfig;
import data.ChannelItem;
import data.VideoItem;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.text.HtmlCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.appbar.SubtitleCollapsingToolbarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.renbetro.prediksi_bola.app.R;
import com.renbetro.prediksi_bola.app.adapters.VideoAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChannelActivity extends MatchAndVideoActivity {

    /**
     * Set once in onCreate and appended to the base URL as it is, with no encoding.
     */
    private String channelId;
    /**
     * The adapter holds this same list; it is cleared and refilled in place, never replaced.
     */
    private final List<VideoItem> items = new ArrayList<>();
    private VideoAdapter adapter;
    private LinearLayoutManager layoutManager;
    private RecyclerView recyclerView;
    private AppCompatTextView logText;
    private SwipeRefreshLayout swipeRefresher;
    // One queue serves every load of this screen and stops with it.
    private RequestQueue queue;

    /**
     * Called on the main thread with the response array. A null or empty array shows the
     * no-content text and stops the spinner.
     */
    private void onItemsLoaded(JSONArray array) {

        if (array == null || array.length() == 0) {

            logText.setText(R.string.noContent);
            swipeRefresher.setRefreshing(false);
            return;
        }

        try {

            for (int i = 0; i < array.length(); i++) {

                JSONObject object = array.getJSONObject(i);
                // A missing key throws JSONException. The loop then stops, and the items added
                // before it stay in the list; with none, the retry text shows.
                String link = object.getString("link");
                String title = object.getString("title");
                String date = object.getString("time");
                String image = object.getString("image");

                // Titles arrive as HTML and are stored as plain text. For example, "A &amp; B"
                // becomes "A & B".
                items.add(new VideoItem(link, HtmlCompat.fromHtml(title, 0).toString(), date, image));

                // This runs only while the spinner is on, which means at the first item of a load.
                // It turns the spinner off and notifies the adapter there, and later items in the
                // same loop take no notify in this branch.
                if (swipeRefresher.isRefreshing()) {

                    logText.setText(null);
                    swipeRefresher.setRefreshing(false);
                    adapter.notifyDataSetChanged();
                }
            }

            if (array.length() == 0) {

                logText.setText(R.string.noContent);
                swipeRefresher.setRefreshing(false);
            }
        } catch (JSONException e) {

            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            // The retry hint is shown only if nothing parsed, so rows that were already added stay
            // without a message.
            if (items.isEmpty()) logText.setText(R.string.pullToRetry);
            swipeRefresher.setRefreshing(false);
        }
    }

    private void onFetchError(VolleyError error) {

        FirebaseCrashlytics.getInstance().recordException(error);

        // Volley errors such as timeouts can have no message; those show the retry hint, and
        // anything else shows the raw message text.
        if (error.getMessage() == null)
            logText.setText(R.string.pullToRetry);
        else {

            logText.setText(error.getMessage());
        }

        swipeRefresher.setRefreshing(false);
    }

    void fetchChannel() {

        // A reply for a screen that is closing would touch dead views, so no request is sent once
        // the activity is finishing or destroyed.
        if (!isFinishing() && !isDestroyed()) {

            if (queue == null) queue = Volley.newRequestQueue(this);
            Request<JSONArray> request = new JsonArrayRequest(Request.Method.POST, ApiConfig.getChannelBaseUrl() + channelId,
                    null, this::onItemsLoaded, this::onFetchError);
            // With caching off, every refresh goes to the network. The request sends no body.
            request.setShouldCache(false);

            queue.add(request);
        }
    }

    /**
     * The list is cleared after the request is queued. That order still works because Volley
     * delivers the reply on the main thread, which cannot happen before this method returns.
     * Turning the spinner on is what lets onItemsLoaded notify at the first item.
     */
    private void onRefresh() {

        fetchChannel();
        swipeRefresher.setRefreshing(true);

        items.clear();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {

        // With an empty list, back always closes the screen. Otherwise the first-visible check can turn it
        // into a scroll to the top of the list.
        if (!items.isEmpty() && (layoutManager.findFirstCompletelyVisibleItemPosition() != 0 || layoutManager.findFirstCompletelyVisibleItemPosition() == RecyclerView.NO_POSITION))
            recyclerView.smoothScrollToPosition(0);
        else
            super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        ChannelItem channel = (ChannelItem) getIntent().getSerializableExtra("channel");
        // With items still empty, onBackPressed goes straight to super, so it never reaches the
        // layoutManager that has not been created yet.
        if (channel == null) {

            onBackPressed();
            return;
        }

        channelId = channel.getId();

        FloatingActionButton topScorer = findViewById(R.id.topScorer);
        topScorer.setVisibility(View.GONE);

        logText = findViewById(R.id.logTxt);
        AppCompatImageView toolbarImage = findViewById(R.id.toolbarImage);
        swipeRefresher = findViewById(R.id.swiper);
        recyclerView = findViewById(R.id.recyclerView);
        // These are raw pixels, not dp, so the padding looks narrower on denser screens.
        recyclerView.setPadding(30, 0, 30, 0);
        SubtitleCollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsingToolbar);
        Toolbar toolbar = findViewById(R.id.toolbar);

        toolbar.setNavigationIcon(R.drawable.ic_arrow_back);
        toolbar.setNavigationOnClickListener(this::onToolbarBackClick);
        collapsingToolbar.setTitle(channel.getName());

        // Returning false in both callbacks lets Glide set the result itself; success only
        // switches the scale type to center crop.
        Glide.with(this).load(channel.getImage()).centerCrop().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                toolbarImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return false;
            }
        }).into(toolbarImage);

        adapter = new VideoAdapter(items);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        // This tells the RecyclerView that changes to the adapter's contents do not change its own
        // size.
        recyclerView.setHasFixedSize(true);
        swipeRefresher.setOnRefreshListener(this::onRefresh);

        fetchChannel();
        // The spinner must be on when the first item arrives; onItemsLoaded relies on it to clear
        // logText and notify the adapter.
        swipeRefresher.setRefreshing(true);
    }

    private void onToolbarBackClick(View view) {

        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The queue exists only after a fetch, so it may still be null here.
        if (queue != null) queue.stop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // All saved state is dropped, including view state, so a recreated screen starts fresh and
        // fetches again from the "channel" extra.
        outState.clear();
    }
}
