/*
 * Shows football leagues in a three-column grid, built from a list of country entries that
 * ApiConfig supplies as JSON. loadLeagues parses that list, resets the two counters and sends one
 * GET per entry, with the entry's "country" value appended to the leagues URL. Each reply goes to
 * onLeagueResponse, which keeps only the leagues whose name and country match that entry and
 * appends them to the shared leagues list. leaguesLoaded counts replies, failed ones included,
 * against leagueTotal, and the grid's adapter is built only when the two are equal.
 * Pull-to-refresh runs loadLeagues again, and the back key scrolls the grid to the top before it
 * leaves.
 */
package com.renbetro.prediksi_bola.app.fragments;

import data.ApiConfig;
import data.League;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.renbetro.prediksi_bola.app.R;
import com.renbetro.prediksi_bola.app.adapters.LeagueAdapter;
import com.renbetro.prediksi_bola.app.utils.GridRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LeagueListFragment extends Fragment {
    private GridRecyclerView leagueGrid;
    private AppCompatTextView emptyText;
    private SwipeRefreshLayout swipeRefresh;
    private LeagueAdapter leagueAdapter;
    /**
     * Collects the matches from every reply of one load; loadLeagues empties it before it sends
     * the next round of requests.
     */
    private final List<League> leagues = new ArrayList<>();
    /**
     * leagueTotal is the number of country entries and leaguesLoaded the number of replies so far.
     * For example, with 5 entries, 4 good replies and 1 error, the fifth call raises leaguesLoaded
     * to 5 and builds the grid.
     */
    private int leagueTotal, leaguesLoaded;
    // One queue serves every country request of this tab and stops with it.
    private RequestQueue queue;

    private void onLeagueResponse(final JSONObject country, final JSONObject response) {
        // Every reply counts once as received, an empty or failed one too.
        leaguesLoaded += 1;

        if (response != null && response.length() != 0) {
            try {
                final JSONObject api = response.getJSONObject("api");
                final JSONArray leagueArray = api.getJSONArray("leagues");

                for (int i = 0; i < leagueArray.length(); i++) {
                    final JSONObject league = leagueArray.getJSONObject(i);

                    // Both sides are trimmed, so " Serie A" equals "Serie A". Every league in the
                    // reply that matches the entry is added, so one entry can yield several grid
                    // items.
                    if (league.getString("name").trim().equals(country.getString("name").trim()) &&
                            league.getString("country").trim().equals(country.getString("country").trim())) {
                        // The configured icon takes precedence; the league's own logo is used only
                        // when the entry's icon is an empty string.
                        String leagueLogo = country.getString("icon");
                        if (leagueLogo.isEmpty()) {
                            leagueLogo = league.getString("logo");
                        }
                        // A missing key makes getInt or getString throw, which ends the loop for
                        // this reply; leagues added before that point stay in the list.
                        leagues.add(new League(league.getInt("league_id"),
                                league.getInt("season"),
                                league.getString("name"),
                                league.getString("type"),
                                league.getString("country"),
                                league.getString("country_code"),
                                league.getString("season_start"),
                                league.getString("season_end"),
                                leagueLogo,
                                league.getString("flag")));
                    }
                }
            } catch (JSONException e) {
                // The counter was raised before parsing began, so a malformed reply still counts
                // toward leagueTotal.
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
            }
        }

        // The grid is set up once, on the last reply, whether it was empty, malformed or matched
        // no league. The spinner and empty text are cleared only when some league matched.
        if (leaguesLoaded == leagueTotal) {
            // A new adapter is built over the same leagues list each time a round of requests
            // finishes.
            leagueAdapter = new LeagueAdapter(getContext(), leagues);
            leagueGrid.setLayoutManager(new GridLayoutManager(getContext(), 3));
            leagueGrid.setHasFixedSize(true);
            leagueGrid.setAdapter(leagueAdapter);
            if (!leagues.isEmpty()) {
                swipeRefresh.setRefreshing(false);
                emptyText.setText(null);
            }
            leagueGrid.startLayoutAnimation();
        }
    }

    /**
     * Any single failed country request stops the spinner and shows its error, even while other
     * replies may still arrive. It counts as a reply, so the last one still sets up the grid.
     */
    private void onLeagueError(final VolleyError error) {
        FirebaseCrashlytics.getInstance().recordException(error);
        // Volley errors without a message fall back to the pull-to-retry hint.
        if (error.getMessage() == null) {
            emptyText.setText(R.string.pullToRetry);
        } else {
            emptyText.setText(error.getMessage());
        }
        swipeRefresh.setRefreshing(false);
        // Passing nulls skips parsing but still raises the reply counter.
        onLeagueResponse(null, null);
    }

    /**
     * Sends the requests first and then shows the spinner; the last reply that matched a league
     * hides it again.
     */
    private void onRefresh() {
        loadLeagues();
        swipeRefresh.setRefreshing(true);
    }

    private boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        // Acts on key release only. Returning true consumes the back press so the activity does
        // not handle it a second time.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            // While the grid can still scroll up, back jumps to the first item; once the grid is
            // at the top, back leaves the screen.
            if (leagueGrid.canScrollVertically(-1)) {
                leagueGrid.scrollToPosition(0);
            } else {
                getActivity().onBackPressed();
            }
            return true;
        }
        return false;
    }

    void loadLeagues() {
        // Without a context no queue can be built, so nothing is sent.
        if (getContext() == null) {
            return;
        }
        // The adapter is null before the first round finishes, so the list is cleared only after a
        // grid exists.
        if (!leagues.isEmpty() && leagueAdapter != null) {
            leagues.clear();
            leagueAdapter.notifyDataSetChanged();
        }
        try {
            final JSONArray countryArray = new JSONArray(ApiConfig.getCountriesJson());
            // An empty country array gives a total of 0 and sends nothing, so onLeagueResponse
            // never runs and the grid stays unset.
            leagueTotal = countryArray.length();
            leaguesLoaded = 0;

            for (int i = 0; i < countryArray.length(); i++) {
                final JSONObject country = countryArray.getJSONObject(i);
                // Stops sending once the fragment is leaving. Requests already queued stay in the
                // queue, but the total still counts every entry.
                if (isDetached() || isRemoving()) {
                    return;
                }
                // All requests share one queue. Caching is off and the cache is cleared, so each
                // load hits the network.
                if (queue == null) queue = Volley.newRequestQueue(getContext());
                // The lambda captures this entry, so each reply is matched against the country it
                // was requested for.
                final Request<JSONObject> request = new JsonObjectRequest(Request.Method.GET,
                        ApiConfig.getLeaguesUrl() + country.getString("country"), null,
                        response -> onLeagueResponse(country, response), this::onLeagueError) {
                    @Override
                    public Map<String, String> getHeaders() {
                        final Map<String, String> headers = new HashMap<>();
                        headers.put("x-rapidapi-host", ApiConfig.getHost());
                        headers.put("x-rapidapi-key", ApiConfig.getKey());
                        return headers;
                    }
                };
                request.setShouldCache(false);
                queue.getCache().clear();
                queue.add(request);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Binds the three views that the callbacks update; the refresh listener is attached before
        // the first load starts.
        final View root = inflater.inflate(R.layout.fragment_prediksi, container, false);
        swipeRefresh = root.findViewById(R.id.swiper);
        leagueGrid = root.findViewById(R.id.leagueList);
        emptyText = root.findViewById(R.id.logTxt);
        swipeRefresh.setOnRefreshListener(this::onRefresh);

        swipeRefresh.setRefreshing(true);
        loadLeagues();
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Making the root focusable and focused lets its key listener receive the back key.
        if (getView() != null && getActivity() != null) {
            getView().setFocusableInTouchMode(true);
            getView().requestFocus();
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
