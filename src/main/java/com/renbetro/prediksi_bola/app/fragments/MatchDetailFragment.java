/*
 * Shows one of three match views, chosen by the "view" argument: 0 for events, 1 for line-ups and
 * 2 for statistics. The arguments also carry a serialized MatchInfo under "match" and a request
 * URL under "url". onCreateView binds the adapter for that view to the single RecyclerView and
 * calls loadData once; loadData sends a GET with the device time zone appended. parseResponse then
 * appends the reply's content to the matching list and notifies the adapter, while onRequestError
 * shows the failure instead. logText and progressBar hold the screen state: both are cleared once
 * the adapter has items, and otherwise they show a no-content or error message. The back key
 * scrolls to the top before it leaves.
 */
package com.renbetro.prediksi_bola.app.fragments;

import com.renbetro.prediksi_bola.app.adapters.EventAdapter;
import com.renbetro.prediksi_bola.app.adapters.LineupAdapter;
import com.renbetro.prediksi_bola.app.adapters.StatAdapter;

import data.ApiConfig;
import data.LineupPlayer;
import data.MatchEvent;
import data.MatchInfo;
import data.StatItem;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.renbetro.prediksi_bola.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchDetailFragment extends Fragment {
    /**
     * Taken from the "match" argument. It supplies the home and away team ids used for the running
     * score and the team names used as keys into "lineUps".
     */
    private MatchInfo matchInfo;
    private LinearLayoutManager layoutManager;
    private AppCompatTextView logText, teamAHeader, teamBHeader;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;
    /**
     * Holds the adapter chosen in onCreateView; parseResponse notifies whichever one it is.
     */
    private RecyclerView.Adapter<?> adapter;
    /**
     * These lists are only appended to in this class. The adapter picked for the view reads them
     * directly, and onKey checks them to decide whether back should scroll first.
     */
    private final List<StatItem> statsList = new ArrayList<>();
    private final List<LineupPlayer> homeLineup = new ArrayList<>();
    private final List<LineupPlayer> awayLineup = new ArrayList<>();
    private final List<MatchEvent> eventList = new ArrayList<>();
    // One queue serves the loads of this view and stops with it.
    private RequestQueue queue;

    /**
     * Fills the list for viewType from an API reply. A null or empty reply, or "results" of 0,
     * shows the no-content text and returns. Otherwise the spinner is hidden once the adapter
     * reports at least one item, or on a reply that can't be read.
     */
    private void parseResponse(final int viewType, final JSONObject response) {
        // A null or empty reply takes the else branch, which shows the no-content text and returns
        // before the item-count check.
        if (response != null && response.length() != 0) {
            try {
                final JSONObject api = response.getJSONObject("api");
                // A missing "results" key throws and lands in the catch, which shows the
                // unknown-error text.
                final int count = api.getInt("results");
                if (count == 0) { //no results, abort
                    logText.setText(R.string.noContent);
                    progressBar.setVisibility(View.GONE);
                    return;
                } else {
                    // There is no default branch, so a view type other than 0, 1 or 2 parses
                    // nothing and goes straight to the item-count check.
                    switch (viewType) {
                        case 0: //events
                            final JSONArray eventArray = api.getJSONArray("events");
                            // Running tallies over the events in the order the reply lists them;
                            // each event stores the score as it stands after that event.
                            int homeScore = 0, awayScore = 0;

                            for (int i = 0; i < eventArray.length(); i++) {
                                final JSONObject eventJson = eventArray.getJSONObject(i);
                                // "elapsed" is kept as text, while "team_id" is read as an int so
                                // it can be compared with the MatchInfo team ids.
                                final MatchEvent thisEvent = new MatchEvent(
                                        eventJson.getString("elapsed"), //time
                                        eventJson.getInt("team_id"), //team ID
                                        eventJson.getString("player"), //player_name
                                        eventJson.getString("assist"), //assist
                                        eventJson.getString("type"), //type
                                        eventJson.getString("detail")); //detail
                                // Every event carries the score as it stands, so a "Missed
                                // Penalty" row shows it unchanged. Detail matching ignores case;
                                // only goals of a side whose team id matches raise it.
                                thisEvent.setHomeScore(homeScore);
                                thisEvent.setAwayScore(awayScore);
                                // Example: a home "Normal Goal" gives 1-0, an away-team "Own Goal"
                                // then gives 2-0, and a later home booking carries 2-0 unchanged.
                                if (thisEvent.getTeamId() == matchInfo.getHomeTeam().getId()) {
                                    if (thisEvent.getDetail().equalsIgnoreCase("Normal Goal") ||
                                            thisEvent.getDetail().equalsIgnoreCase("Penalty")) {
                                        thisEvent.setHomeScore(++homeScore);
                                        thisEvent.setAwayScore(awayScore);
                                    } else if (thisEvent.getDetail().equalsIgnoreCase("Own Goal")) {
                                        thisEvent.setAwayScore(++awayScore);
                                        thisEvent.setHomeScore(homeScore);
                                    }
                                }
                                // This is a separate if rather than an else-if. An event whose
                                // team id matches neither side keeps the score it was given above.
                                if (thisEvent.getTeamId() == matchInfo.getAwayTeam().getId()) {
                                    if (thisEvent.getDetail().equalsIgnoreCase("Normal Goal") ||
                                            thisEvent.getDetail().equalsIgnoreCase("Penalty")) {
                                        thisEvent.setAwayScore(++awayScore);
                                        thisEvent.setHomeScore(homeScore);
                                    } else if (thisEvent.getDetail().equalsIgnoreCase("Own Goal")) {
                                        thisEvent.setHomeScore(++homeScore);
                                        thisEvent.setAwayScore(awayScore);
                                    }
                                }
                                eventList.add(thisEvent);
                                // Each event is announced as it is added, so rows appear one at a
                                // time rather than with a single refresh.
                                adapter.notifyItemInserted(eventList.size() - 1);
                            }
                            break;
                        case 1: //lineup
                            // Line-ups are looked up by the exact team names in MatchInfo; a name
                            // that is missing from "lineUps" throws and shows the unknown-error
                            // text.
                            final JSONObject homeLineUp = api.getJSONObject("lineUps").getJSONObject(matchInfo.getHomeTeam().getName());
                            final JSONObject awayLineUp = api.getJSONObject("lineUps").getJSONObject(matchInfo.getAwayTeam().getName());
                            // If either side has no starting eleven, neither side is shown and no
                            // headers are set.
                            if (!homeLineUp.has("startXI") || !awayLineUp.has("startXI")) {
                                logText.setText(R.string.noContent);
                                progressBar.setVisibility(View.GONE);
                            } else { //set log header
                                // Every "null" substring is replaced, so a coach of "null" shows
                                // as "--" and a formation of "null" shows as "-".
                                teamAHeader.setText(homeLineUp.getString("coach").replace("null", "--")
                                        + "\n" + homeLineUp.getString("formation").replace("null", "-"));
                                // The coach id is kept as the header's tag, beside the text shown.
                                teamAHeader.setTag(homeLineUp.getString("coach_id"));
                                teamBHeader.setText(awayLineUp.getString("coach").replace("null", "--")
                                        + "\n" + awayLineUp.getString("formation").replace("null", "-"));
                                teamBHeader.setTag(awayLineUp.getString("coach_id"));
                                teamAHeader.setVisibility(View.VISIBLE);
                                teamBHeader.setVisibility(View.VISIBLE);
                                //set lineup
                                final JSONArray homeList = homeLineUp.getJSONArray("startXI");
                                final JSONArray awayList = awayLineUp.getJSONArray("startXI");
                                for (int i = 0; i < homeList.length(); i++) {
                                    final JSONObject lineup = homeList.getJSONObject(i);
                                    final LineupPlayer player = new LineupPlayer(
                                            lineup.getString("team_id"),
                                            lineup.getString("player_id"),
                                            lineup.getString("player"),
                                            lineup.getString("number"),
                                            lineup.getString("pos"));
                                    homeLineup.add(player);
                                    // Substitutes are read only when the starters loop reaches its
                                    // last index. For 11 starters this happens at i = 10, so the
                                    // list holds starters first and then substitutes. A side with
                                    // an empty starting eleven gets no substitutes.
                                    if (i == homeList.length() - 1) {
                                        final JSONArray substitutes = homeLineUp.getJSONArray("substitutes");
                                        for (int s = 0; s < substitutes.length(); s++) {
                                            final JSONObject subs = substitutes.getJSONObject(s);
                                            // Substitutes go into the same list as starters,
                                            // marked only by the "(Sub) " prefix on the name.
                                            final LineupPlayer sub = new LineupPlayer(
                                                    subs.getString("team_id"),
                                                    subs.getString("player_id"),
                                                    "(Sub) " + subs.getString("player"),
                                                    subs.getString("number"),
                                                    subs.getString("pos"));
                                            homeLineup.add(sub);
                                            // The adapter is refreshed after the last
                                            // substitute. A team with no substitutes adds its
                                            // starters without a refresh here.
                                            if (s == substitutes.length() - 1) {
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                }
                                for (int i = 0; i < awayList.length(); i++) {
                                    final JSONObject lineup = awayList.getJSONObject(i);
                                    final LineupPlayer player = new LineupPlayer(
                                            lineup.getString("team_id"),
                                            lineup.getString("player_id"),
                                            lineup.getString("player"),
                                            lineup.getString("number"),
                                            lineup.getString("pos"));
                                    awayLineup.add(player);
                                    if (i == awayList.length() - 1) {
                                        final JSONArray substitutes = awayLineUp.getJSONArray("substitutes");
                                        for (int s = 0; s < substitutes.length(); s++) {
                                            final JSONObject subs = substitutes.getJSONObject(s);
                                            final LineupPlayer sub = new LineupPlayer(
                                                    subs.getString("team_id"),
                                                    subs.getString("player_id"),
                                                    "(Sub) " + subs.getString("player"),
                                                    subs.getString("number"),
                                                    subs.getString("pos"));
                                            awayLineup.add(sub);
                                            if (s == substitutes.length() - 1) {
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    }
                                }
                                // Sides without substitutes are shown by this last refresh.
                                adapter.notifyDataSetChanged();
                            }
                            break;
                        case 2: //match statistics
                            // Sixteen statistics are read in a fixed order and kept as text. A
                            // missing name throws at that point, and the rows already added stay
                            // in the list.
                            final JSONObject allMatchStats = api.getJSONObject("statistics");
                            final JSONObject shotsOnGoal = allMatchStats.getJSONObject("Shots on Goal");
                            statsList.add(new StatItem("Shots on Goal",
                                    shotsOnGoal.getString("home"),
                                    shotsOnGoal.getString("away")));
                            final JSONObject shotsOffGoal = allMatchStats.getJSONObject("Shots off Goal");
                            statsList.add(new StatItem("Shots off Goal",
                                    shotsOffGoal.getString("home"),
                                    shotsOffGoal.getString("away")));
                            final JSONObject totalShots = allMatchStats.getJSONObject("Total Shots");
                            statsList.add(new StatItem("Total Shots",
                                    totalShots.getString("home"),
                                    totalShots.getString("away")));
                            final JSONObject blockedShots = allMatchStats.getJSONObject("Blocked Shots");
                            statsList.add(new StatItem("Blocked Shots",
                                    blockedShots.getString("home"),
                                    blockedShots.getString("away")));
                            final JSONObject shotsInside = allMatchStats.getJSONObject("Shots insidebox");
                            statsList.add(new StatItem("Shots insidebox",
                                    shotsInside.getString("home"),
                                    shotsInside.getString("away")));
                            final JSONObject shotsOutside = allMatchStats.getJSONObject("Shots outsidebox");
                            statsList.add(new StatItem("Shots outsidebox",
                                    shotsOutside.getString("home"),
                                    shotsOutside.getString("away")));
                            final JSONObject fouls = allMatchStats.getJSONObject("Fouls");
                            statsList.add(new StatItem("Fouls",
                                    fouls.getString("home"),
                                    fouls.getString("away")));
                            final JSONObject corners = allMatchStats.getJSONObject("Corner Kicks");
                            statsList.add(new StatItem("Corner Kicks",
                                    corners.getString("home"),
                                    corners.getString("away")));
                            final JSONObject offsides = allMatchStats.getJSONObject("Offsides");
                            statsList.add(new StatItem("Offsides",
                                    offsides.getString("home"),
                                    offsides.getString("away")));
                            final JSONObject ballPossession = allMatchStats.getJSONObject("Ball Possession");
                            statsList.add(new StatItem("Ball Possession",
                                    ballPossession.getString("home"),
                                    ballPossession.getString("away")));
                            final JSONObject yellowCards = allMatchStats.getJSONObject("Yellow Cards");
                            statsList.add(new StatItem("Yellow Cards",
                                    yellowCards.getString("home"),
                                    yellowCards.getString("away")));
                            final JSONObject redCards = allMatchStats.getJSONObject("Red Cards");
                            statsList.add(new StatItem("Red Cards",
                                    redCards.getString("home"),
                                    redCards.getString("away")));
                            final JSONObject goalSaves = allMatchStats.getJSONObject("Goalkeeper Saves");
                            statsList.add(new StatItem("Goalkeeper Saves",
                                    goalSaves.getString("home"),
                                    goalSaves.getString("away")));
                            final JSONObject totalPasses = allMatchStats.getJSONObject("Total passes");
                            statsList.add(new StatItem("Total passes",
                                    totalPasses.getString("home"),
                                    totalPasses.getString("away")));
                            final JSONObject accuratePasses = allMatchStats.getJSONObject("Passes accurate");
                            statsList.add(new StatItem("Passes accurate",
                                    accuratePasses.getString("home"),
                                    accuratePasses.getString("away")));
                            final JSONObject passesPercent = allMatchStats.getJSONObject("Passes %");
                            statsList.add(new StatItem("Passes %",
                                    passesPercent.getString("home"),
                                    passesPercent.getString("away")));
                            // A single refresh after all rows; a parse error before this line
                            // leaves the added rows unannounced until something else refreshes the
                            // list.
                            adapter.notifyDataSetChanged();
                            break;
                    }
                }
            } catch (JSONException e) {
                // Parse errors are logged, reported and shown, then execution reaches the
                // item-count check below. Items parsed before the error still clear the text.
                e.printStackTrace();
                FirebaseCrashlytics.getInstance().recordException(e);
                logText.setText(R.string.unknown_error);
                progressBar.setVisibility(View.GONE);
            }
        } else {
            logText.setText(R.string.noContent);
            progressBar.setVisibility(View.GONE);
            return;
        }

        // Reached after a reply has been parsed, with or without an error. Any item in the adapter
        // clears the message and hides the spinner.
        if (adapter.getItemCount() != 0) {
            logText.setText(null);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Does not call parseResponse. The text shows Volley's message, or the unknown-error string
     * when there is none, and the spinner is hidden.
     */
    private void onRequestError(final VolleyError error) {
        FirebaseCrashlytics.getInstance().recordException(error);
        if (error.getMessage() == null) {
            logText.setText(R.string.unknown_error);
        } else {
            logText.setText(error.getMessage());
        }
        progressBar.setVisibility(View.GONE);
    }

    private boolean onKey(final View v, final int keyCode, final KeyEvent event) {
        // Acts on key release and consumes the back press in both branches.
        if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
            //if empty, then go back
            if (!eventList.isEmpty() || !statsList.isEmpty() ||
                    !homeLineup.isEmpty() || !awayLineup.isEmpty()) {
                // With content on screen, back leaves only when the first row is visible;
                // otherwise it first jumps to row 0.
                if (layoutManager.findFirstVisibleItemPosition() == 0 && layoutManager.findFirstVisibleItemPosition() != RecyclerView.NO_POSITION) {
                    getActivity().onBackPressed();
                } else {
                    recyclerView.scrollToPosition(0);
                }
            } else {
                // Nothing was loaded, so there is nothing to scroll and back leaves at once.
                getActivity().onBackPressed();
            }
            return true;
        }

        return false;
    }

    void loadData(final int viewType) {
        // Without a context or arguments there is no queue or URL, so nothing is sent.
        if (getContext() == null || getArguments() == null) {
            return;
        }
        if (queue == null) queue = Volley.newRequestQueue(getContext());
        // The URL is the "url" argument followed by "?timezone=" and the default zone id, such as
        // "Europe/London". With a null body, this constructor sends a GET.
        final Request<JSONObject> request = new JsonObjectRequest(getArguments().getString("url") +
                "?timezone=" + TimeZone.getDefault().getID(), null,
                response -> parseResponse(viewType, response), this::onRequestError) {
            @Override
            public Map<String, String> getHeaders() {
                final Map<String, String> headers = new HashMap<>();
                if (getArguments() == null) {
                    logText.setText(R.string.unknown_error);
                }
                headers.put("x-rapidapi-host", ApiConfig.getHost());
                headers.put("x-rapidapi-key", ApiConfig.getKey());
                return headers;
            }
        };
        // Caching is off and the queue cache is cleared, so every load goes to the network.
        request.setShouldCache(false);
        queue.getCache().clear();
        queue.add(request);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.fragment_generic_stat, container, false);
        logText = root.findViewById(R.id.logTxt);
        teamAHeader = root.findViewById(R.id.teamAHeader);
        teamBHeader = root.findViewById(R.id.teamBHeader);
        progressBar = root.findViewById(R.id.progressBar);
        recyclerView = root.findViewById(R.id.recycler_view);
        // One vertical list serves all three views; onKey also uses this manager to find the first
        // visible row.
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // Without arguments there is no match or URL, so the error text is shown and no request is
        // sent.
        if (getArguments() != null) {
            matchInfo = (MatchInfo) getArguments().getSerializable("match");

            // Defaults to the events view when "view" is absent.
            final int viewType = getArguments().getInt("view", 0);
            switch (viewType) {
                case 0: //events
                    // The events adapter also receives matchInfo, beside the shared event list.
                    adapter = new EventAdapter(getContext(), eventList, matchInfo);
                    recyclerView.setAdapter(adapter);
                    loadData(0);
                    break;
                case 1: //lineup
                    // The line-up adapter reads both side lists at once.
                    adapter = new LineupAdapter(getContext(), homeLineup, awayLineup);
                    recyclerView.setAdapter(adapter);
                    loadData(1);
                    break;
                case 2: //stats
                    adapter = new StatAdapter(getContext(), statsList);
                    recyclerView.setAdapter(adapter);
                    loadData(2);
                    break;
            }
        } else {
            logText.setText(R.string.unknown_error);
            progressBar.setVisibility(View.GONE);
        }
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
