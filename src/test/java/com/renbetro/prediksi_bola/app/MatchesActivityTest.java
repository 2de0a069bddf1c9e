/*
 * Robolectric tests of MatchesActivity, the list of a league's fixtures opened by
 * AppHost.openLeague. The first test checks the toolbar, the order of the four stub fixtures and
 * the intents for top scorers and match detail. The second points ApiConfig's matches URL at a
 * reply without fixtures and then at a missing path, checking the empty and retry messages after
 * each pull. The third serves a rewritten reply from a second DataServer. It checks how many
 * fixtures are kept, that refreshes reuse the same worker threads and that closing the activity
 * ends them.
 */
package com.renbetro.prediksi_bola.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.renbetro.prediksi_bola.app.activities.MatchDetailActivity;
import com.renbetro.prediksi_bola.app.activities.MatchesActivity;
import com.renbetro.prediksi_bola.app.activities.TopScorerActivity;

import data.ApiConfig;
import data.MatchInfo;

import dataserver.DataServer;

import java.io.File;
import java.nio.file.Files;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MatchesActivityTest {

    @Before
    public void serve() throws Exception {
        AppHost.serve();
    }

    /**
     * The text of one view inside one row of the fixtures list.
     */
    private static String cell(RecyclerView list, int row, int id) {
        return AppHost.text(AppHost.row(list, row), id);
    }

    @Test
    public void showsTheLeaguesFixturesNewestFirstAndOpensScorersAndDetail() throws Exception {
        MatchesActivity matches = AppHost.openLeague("Premier League");
        CollapsingToolbarLayout bar = matches.findViewById(R.id.collapsingToolbar);
        // The title is the league name and season; the subtitle is the country with its code.
        assertEquals("Premier League - 2020", bar.getTitle().toString());
        assertEquals("England (GB)", bar.getSubtitle().toString());

        RecyclerView list = matches.findViewById(R.id.recyclerView);
        // Newest first: Kingsfield Athletic leads and the oldest fixture, 1001 on Aug 15, 2020, is
        // last. A missing stadium shows as --.
        assertTrue(AppHost.await(() -> list.getAdapter().getItemCount() == 4));
        assertEquals("Kingsfield Athletic", cell(list, 0, R.id.firstTeamName));
        assertEquals("--", cell(list, 2, R.id.stadiumTxt));
        assertEquals("Eastmoor City", cell(list, 3, R.id.secondTeamName));
        assertEquals("Aug 15, 2020", cell(list, 3, R.id.matchTime));

        matches.findViewById(R.id.topScorer).performClick();
        Intent scorers = shadowOf(matches).getNextStartedActivity();
        assertEquals(TopScorerActivity.class.getName(), scorers.getComponent().getClassName());
        // The scorers URL is the configured base plus 2, the same number that names the stub file
        // fixtures/league/2.json.
        assertEquals(ApiConfig.getTopScorerUrl() + 2, scorers.getStringExtra("url"));

        AppHost.row(list, 3).performClick();
        Intent detail = shadowOf(matches).getNextStartedActivity();
        assertEquals(MatchDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1001, ((MatchInfo) detail.getSerializableExtra("match")).getMatchId());
    }

    @Test
    public void showsNoGameForAnEmptyLeagueAndTheRetryTextOnAnUnreadableReplyOrAnError() throws Exception {
        MatchesActivity empty = AppHost.openLeague("Liga 1");
        SwipeRefreshLayout swipe = empty.findViewById(R.id.swiper);
        TextView message = empty.findViewById(R.id.logTxt);
        assertTrue(AppHost.await(() -> !swipe.isRefreshing()));
        // An empty league ends the refresh and shows noGame, not the retry text.
        assertEquals(empty.getString(R.string.noGame), message.getText().toString());

        // the league's top scorers: a reply without fixtures
        ApiConfig.setMatches(ApiConfig.getTopScorerUrl());
        AppHost.pull(swipe);
        assertTrue(AppHost.await(() -> !swipe.isRefreshing()));
        assertEquals(empty.getString(R.string.pullToRetry), message.getText().toString());

        // Clearing the text first proves that the next pullToRetry comes from this failed load and
        // not the previous one.
        message.setText(null);
        ApiConfig.setMatches(ApiConfig.getFixturesUrl() + "missing/");
        AppHost.pull(swipe);
        assertTrue(AppHost.await(() -> !swipe.isRefreshing()));
        assertEquals(empty.getString(R.string.pullToRetry), message.getText().toString());
    }

    @Test
    public void refreshReloadsOnOneQueueKeepingTheFirstTenNotStartedFixturesUntilClosed() throws Exception {
        // Builds a reply of twelve copies of the third fixture that differ only by venue, V0 to
        // V11, and writes it as 2.json into a temporary directory.
        JSONObject reply = new JSONObject(new String(Files.readAllBytes(new File("stubs/data/fixtures/league/2.json").toPath())));
        JSONArray fixtures = reply.getJSONObject("api").getJSONArray("fixtures");
        JSONArray twelve = new JSONArray();
        for (int i = 0; i < 12; i++) {
            twelve.put(new JSONObject(fixtures.getJSONObject(2).toString()).put("venue", "V" + i));
        }
        reply.getJSONObject("api").put("fixtures", twelve);
        File dir = Files.createTempDirectory("fixtures").toFile();
        Files.write(new File(dir, "2.json").toPath(), reply.toString().getBytes());
        // A second DataServer, started with port 0, serves that directory; its actual port is read
        // back through port().
        DataServer other = DataServer.start(dir, 0);
        try {
            MatchesActivity matches = AppHost.openLeague("Premier League");
            RecyclerView list = matches.findViewById(R.id.recyclerView);
            SwipeRefreshLayout swipe = matches.findViewById(R.id.swiper);
            assertTrue(AppHost.await(() -> list.getAdapter().getItemCount() == 4));
            ApiConfig.setMatches("http://127.0.0.1:" + other.port() + "/");
            // The thread counts are taken after the first load, so both refreshes are compared
            // against an activity that is already running.
            long dispatchers = AppHost.threads(AppHost.DISPATCHER), timers = AppHost.threads(AppHost.TIMER);
            for (int load = 0; load < 2; load++) {
                AppHost.pull(swipe);
                // Pulling clears the list at once, before the new reply arrives.
                assertEquals(0, list.getAdapter().getItemCount());
                assertTrue(AppHost.await(() -> !swipe.isRefreshing()));
                // Only ten of the twelve fixtures are kept, V0 to V9, listed in reverse so that V9
                // is at row 0.
                assertEquals(10, list.getAdapter().getItemCount());
                assertEquals("V9", cell(list, 0, R.id.stadiumTxt));
            }
            // Two refreshes add no dispatcher threads, so the reloads share one queue.
            assertEquals(dispatchers, AppHost.threads(AppHost.DISPATCHER));
            AppHost.close(matches);
            // Closing the activity ends four dispatcher threads and one timer.
            assertTrue(AppHost.await(() -> AppHost.threads(AppHost.DISPATCHER) == dispatchers - 4
                    && AppHost.threads(AppHost.TIMER) == timers - 1));
        } finally {
            // Stops the second server even when an assertion fails.
            other.stop();
        }
    }
}
