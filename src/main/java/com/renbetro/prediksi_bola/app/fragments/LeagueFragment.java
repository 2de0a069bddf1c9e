/*
 * Shows posts from a paged JSON feed as a two-column card grid, with pull-to-refresh and more
 * loading on scroll. onCreateView wires the views, then loadPage fetches the current page through
 * one Volley queue. showLeagues parses each post into leagueItems and updates the grid, while
 * showError puts a message in logText. The page field is shared state: the scroll listener raises
 * it before each load, reload sets it back to 1, and a page-1 load clears leagueItems first. A
 * back press scrolls the grid to the top and leaves only when it is already there.
 */
package com.renbetro.prediksi_bola.app.fragments;

import data.ApiConfig;
import data.PredictionPost;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.text.HtmlCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.renbetro.prediksi_bola.app.R;
import com.renbetro.prediksi_bola.app.adapters.LeagueCardAdapter;
import com.renbetro.prediksi_bola.app.utils.GridRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.format.DateTimeFormatter;

public class LeagueFragment extends Fragment {
    private GridRecyclerView leagueList;
    private LeagueCardAdapter leagueAdapter;
    private AppCompatTextView logText;
    private SwipeRefreshLayout swipeRefresh;
    /**
     * Backs the adapter. Posts from every loaded page are appended here in arrival order, and the
     * list is cleared only when page 1 is loaded again.
     */
    private final List<PredictionPost> leagueItems = new ArrayList<>();
    /**
     * Page number appended to the posts URL. It starts at 1, goes back to 1 in reload, and goes up
     * by one at each scroll to the bottom.
     */
    private int page = 1;
    // One queue serves every page load of this tab and stops with it.
    private RequestQueue mQueue;

    /**
     * Turns each array element into a PredictionPost. An element with a missing key or a wrong
     * type throws, is logged and is skipped, and the remaining elements still load.
     */
    private void showLeagues(JSONArray response) {
        for (int i = 0; i < response.length(); i++) {
            try {
                JSONObject obj = response.getJSONObject(i);
                int id = obj.getInt("id");
                JSONObject title = obj.getJSONObject("title");
                // The image is the link of the first embedded featured-media entry, so a post
                // without one is skipped.
                String image = obj.getJSONObject("_embedded")
                        .getJSONArray("wp:featuredmedia")
                        .getJSONObject(0).getString("link");
                String postTitle = title.getString("rendered");
                // Reformats the post date: for example "2021-03-05T18:30:00" becomes "Mar 05,
                // 2021" in an English default locale.
                String date = LocalDateTime.parse(obj.getString("date"),
                        DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"))
                        .format(DateTimeFormatter.ofPattern("MMM dd, yyyy"));
                leagueItems.add(new PredictionPost(id, HtmlCompat.fromHtml(postTitle, HtmlCompat.FROM_HTML_MODE_LEGACY).toString(),
                        image, date));
                // On page 1 a fresh adapter and grid are set up over leagueItems. Later pages keep
                // the adapter from page 1 and tell it of each added post.
                if (page == 1) {
                    leagueAdapter = new LeagueCardAdapter(getContext(), leagueItems);
                    leagueList.setLayoutManager(new GridLayoutManager(getContext(), 2));
                    leagueList.setAdapter(leagueAdapter);
                } else {
                    // Index of the post just added, for example 5 when the list now holds six
                    // posts.
                    leagueAdapter.notifyItemInserted(leagueItems.size() - 1);
                }
                if (!leagueItems.isEmpty()) {
                    swipeRefresh.setRefreshing(false);
                    logText.setText(null);
                }
                leagueList.startLayoutAnimation();
            } catch (JSONException e) {
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }
        // An empty page, or one whose posts all fail, still ends the refresh.
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Leaves leagueItems as they were.
     */
    private void showError(VolleyError error) {
        error.printStackTrace();
        FirebaseCrashlytics.getInstance().recordException(error);
        if (error.getMessage() == null) {
            logText.setText(R.string.pullToRetry);
        } else {
            logText.setText(error.getMessage());
        }
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Pull-to-refresh handler: going back to page 1 makes loadPage clear the list before it
     * fetches.
     */
    private void reload() {
        page = 1;
        loadPage();
    }

    /**
     * Acts only on a released Back key and consumes it. Any other key returns false so it is
     * handled elsewhere.
     */
    private boolean handleBackKey(View v, int keyCode, KeyEvent event) {
        if ((event.getAction() == KeyEvent.ACTION_UP) && (keyCode == KeyEvent.KEYCODE_BACK)) {
            if (leagueList.canScrollVertically(-1)) {
                leagueList.smoothScrollToPosition(0);
            } else {
                getActivity().onBackPressed();
            }
            return true;
        }
        return false;
    }

    /**
     * Returns early when the fragment has no context or is detached or being removed, because the
     * response callbacks touch its views.
     */
    void loadPage(){
        if(getContext() == null){
            return;
        }
        if(isDetached() || isRemoving()){
            return;
        }
        swipeRefresh.setRefreshing(true);
        // Clearing only on page 1 lets later pages append to what is already shown.
        if(page == 1 && !leagueItems.isEmpty()){
            leagueItems.clear();
            leagueAdapter.notifyDataSetChanged();
        }
        // call request by volley
        if (mQueue == null) mQueue = Volley.newRequestQueue(getContext());
        JsonArrayRequest req = new JsonArrayRequest(Request.Method.GET,
                ApiConfig.getPostsUrl()+page, null, this::showLeagues, this::showError);
        req.setShouldCache(false);
        // 10-second timeout, one retry, and a backoff multiplier of 1, so the retry also waits 10
        // seconds.
        req.setRetryPolicy(new DefaultRetryPolicy(10000,1,1.0f));
        // The cache is emptied and the request is not cached, so each load goes to the network.
        mQueue.getCache().clear();
        mQueue.add(req);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_prediksi, container, false);
        swipeRefresh = mView.findViewById(R.id.swiper);
        leagueList = mView.findViewById(R.id.leagueList);
        logText = mView.findViewById(R.id.logTxt);

        swipeRefresh.setOnRefreshListener(this::reload);
        swipeRefresh.setRefreshing(true);

        // load the next page once the list is scrolled to the bottom
        leagueList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Fires when scrolling stops and the grid cannot move further down. For example,
                // at the end of page 2, page becomes 3 and that page is fetched.
                if (!recyclerView.canScrollVertically(1) && newState == RecyclerView.SCROLL_STATE_IDLE
                        && !isRemoving() && !isDetached() && getContext() != null) {
                    page++;
                    loadPage();
                }
            }
        });

        // First load, of page 1, with the spinner already on.
        loadPage();

        return mView;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getView() == null || getActivity() == null) {
            return;
        }
        // make sure this will scroll to top when click back
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        // The listener is set on each resume, after the root view takes focus so that it receives
        // key events.
        getView().setOnKeyListener(this::handleBackKey);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the queue, so no further requests from this tab are dispatched.
        if (mQueue != null) mQueue.stop();
    }
}
