/*
 * Shows a news list fetched as a single JSON array from ApiConfig's news URL. loadNews queues the
 * GET; onNewsResponse clears newsItems and rebuilds it from each element's title, content, image,
 * link and date, then notifies the NewsVideoAdapter that shares the list. onNewsError stops the
 * spinner, shows a pull-to-retry text and shows any error message as a toast. onCreateView starts
 * the first load, pull-to-refresh repeats it, and the back key scrolls to the top before it
 * leaves.
 */
package com.renbetro.prediksi_bola.app.fragments;

import data.ApiConfig;
import data.NewsItem;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.renbetro.prediksi_bola.app.R;
import com.renbetro.prediksi_bola.app.adapters.NewsVideoAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

public class NewsFragment extends Fragment {
    private AppCompatTextView errorText;
    private NewsVideoAdapter newsAdapter;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView newsList;
    private final List<NewsItem> newsItems = new ArrayList<>();
    // One queue serves every load of this tab and stops with it.
    private RequestQueue queue;

    private void loadNews() {
        // Without a context no queue can be built, so nothing is sent.
        if (getContext() == null) {
            return;
        }
        if (queue == null) queue = Volley.newRequestQueue(getContext());
        final Request<JSONArray> request = new JsonArrayRequest(Request.Method.GET, ApiConfig.getNewsUrl(), null,
                this::onNewsResponse, this::onNewsError);
        // Caching is off and the queue cache is cleared, so each load fetches the list again.
        request.setShouldCache(false);
        queue.getCache().clear();
        queue.add(request);
    }

    private void onNewsResponse(final JSONArray response) {
        // Clearing before parsing makes a refresh replace the list instead of adding to it.
        newsItems.clear();
        newsAdapter.notifyDataSetChanged();
        for (int i = 0; i < response.length(); i++) {
            // The try is inside the loop, so an element that is missing a field is skipped and the
            // rest are still read.
            try {
                final JSONObject item = response.getJSONObject(i);
                final JSONObject title = item.getJSONObject("title");
                final JSONObject content = item.getJSONObject("content");
                final String imageUrl = item.getString("jetpack_featured_media_url");
                final String postLink = item.getString("link");
                final String titleText = title.getString("rendered");
                final String contentText = content.getString("rendered");
                // The post date is read with no zone or fraction and reformatted as a short month
                // name, a two-digit day and a year.
                LocalDateTime postDate = LocalDateTime.parse(item.getString("date"),
                        DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
                String formatDate = postDate.format(DateTimeFormatter.ofPattern("MMM dd, yyyy"));
                // Only the title is turned from HTML into plain text; the content is stored as the
                // raw rendered HTML.
                newsItems.add(new NewsItem(HtmlCompat.fromHtml(titleText, HtmlCompat.FROM_HTML_MODE_LEGACY).toString(),
                        formatDate,
                        contentText,
                        imageUrl,
                        postLink));
                // The spinner and error text are updated per item, so an empty array leaves the
                // error text visible; the spinner stops after the loop.
                swipeRefresh.setRefreshing(false);
                newsAdapter.notifyDataSetChanged();
                if (!newsItems.isEmpty()) {
                    errorText.setVisibility(View.GONE);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        swipeRefresh.setRefreshing(false);
    }

    private void onNewsError(final VolleyError error) {
        swipeRefresh.setRefreshing(false);
        errorText.setText(R.string.pullToRetry);
        errorText.setVisibility(View.VISIBLE);
        // The toast appears only for a non-empty message and only while a context exists; the
        // pull-to-retry text is shown in every case.
        if (error != null && error.getMessage() != null && !error.getMessage().isEmpty()) {
            if (getContext() != null) {
                Toast.makeText(getContext(), error.getMessage(), Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void onRefresh() {
        // Shows the spinner before sending, and the response or error callback stops it.
        swipeRefresh.setRefreshing(true);
        loadNews();
    }

    private boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        // Acts on key release and consumes the back press in both branches.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            //if the list is empty, go back
            if (!newsItems.isEmpty() && newsList.canScrollVertically(-1)) {
                newsList.scrollToPosition(0);
            } else {
                getActivity().onBackPressed();
            }
            return true;
        }
        return false;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_news_video, container, false);
        errorText = root.findViewById(R.id.errorLog);
        swipeRefresh = root.findViewById(R.id.swiper);
        newsList = root.findViewById(R.id.newsVideoList);
        // The adapter is bound before the first load so that onNewsResponse always has an adapter
        // to notify.
        newsAdapter = new NewsVideoAdapter(newsItems);
        newsList.setLayoutManager(new LinearLayoutManager(getContext()));
        newsList.setAdapter(newsAdapter);
        swipeRefresh.setRefreshing(true);
        loadNews();
        // The refresh listener is attached after the first load has already been queued.
        swipeRefresh.setOnRefreshListener(this::onRefresh);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Making the root focusable and focused lets its key listener receive the back key.
        if (getView() != null && getActivity() != null) {
            requireView().setFocusableInTouchMode(true);
            requireView().requestFocus();
            getView().setOnKeyListener(this::onKey);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the queue when the fragment is destroyed.
        if (queue != null) queue.stop();
    }
}
