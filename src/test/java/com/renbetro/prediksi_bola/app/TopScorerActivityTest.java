/*
 * Robolectric tests of the top scorer screen, which opens from a league's MatchesActivity through
 * its topScorer button. They check the cards built for three scorers, with "--" where a figure is
 * missing and an arrow that toggles extra details. They also check that pull to refresh reuses the
 * worker threads and that closing the screen ends them and one timer. The last test covers a
 * league without scorers and an address that fails.
 */
package com.renbetro.prediksi_bola.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.renbetro.prediksi_bola.app.activities.MatchesActivity;
import com.renbetro.prediksi_bola.app.activities.TopScorerActivity;

import data.ApiConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TopScorerActivityTest {

    @Before
    public void serve() throws Exception {
        // Every test opens a league, which needs the backend served first.
        AppHost.serve();
    }

    /**
     * Opens the league by name, taps topScorer, and launches TopScorerActivity from the Intent
     * that the tap started.
     */
    private static TopScorerActivity openScorersOf(String league) {
        MatchesActivity matches = AppHost.openLeague(league);
        matches.findViewById(R.id.topScorer).performClick();
        return AppHost.launch(TopScorerActivity.class, shadowOf(matches).getNextStartedActivity());
    }

    @Test
    public void showsACardPerScorerWithExpandableDetails() {
        TopScorerActivity scorers = openScorersOf("Premier League");
        RecyclerView list = scorers.findViewById(R.id.recycler_view);
        // Three scorers bind three children, so positions 0 and 2 both have view holders below.
        assertTrue(AppHost.await(() -> list.getChildCount() == 3));

        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Tom Reddy (Attacker)", AppHost.text(first, R.id.player));
        // Present figures print as numbers and missing ones as "--", one label per line.
        assertEquals("Conceded : --\nAssist : 1\nTotal : 3", AppHost.text(first, R.id.goalStand));
        assertEquals("Won : 1\nCommitted : --\nSuccess : 1\nMissed : 0\nSaved : --", AppHost.text(first, R.id.penaltyStand));
        View last = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals("--", AppHost.text(last, R.id.appearCount));
        assertEquals("Yellow Card : --\nRed Card : --", AppHost.text(last, R.id.cardStand));

        View more = first.findViewById(R.id.linearMore);
        View arrow = first.findViewById(R.id.showMore);
        // Details start hidden, and each arrow tap switches them between GONE and VISIBLE.
        assertEquals(View.GONE, more.getVisibility());
        arrow.performClick();
        assertEquals(View.VISIBLE, more.getVisibility());
        arrow.performClick();
        assertEquals(View.GONE, more.getVisibility());
    }

    @Test
    public void refreshesOnOneQueueAndClosingStopsItAndTheBanner() throws Exception {
        TopScorerActivity scorers = openScorersOf("Premier League");
        RecyclerView list = scorers.findViewById(R.id.recycler_view);
        SwipeRefreshLayout swipe = scorers.findViewById(R.id.swiper);
        assertTrue(AppHost.await(() -> list.getChildCount() == 3));
        // Thread counts are taken before the refreshes; two pulls in a row must not add dispatcher
        // threads.
        long dispatchers = AppHost.threads(AppHost.DISPATCHER), timers = AppHost.threads(AppHost.TIMER);
        for (int load = 0; load < 2; load++) {
            AppHost.pull(swipe);
            assertTrue(AppHost.await(() -> !swipe.isRefreshing() && list.getChildCount() == 3));
        }
        assertEquals(dispatchers, AppHost.threads(AppHost.DISPATCHER));

        AppHost.close(scorers);
        // Closing must end four dispatcher threads and one timer thread; a count that stays higher
        // means work outlives the activity.
        assertTrue(AppHost.await(() -> AppHost.threads(AppHost.DISPATCHER) == dispatchers - 4
                && AppHost.threads(AppHost.TIMER) == timers - 1));
    }

    @Test
    public void showsNoContentWithoutScorersAndTheRetryTextOnAnError() {
        // A league with no scorers hides the swipe layout with GONE and shows noContent instead.
        TopScorerActivity none = openScorersOf("Liga 1");
        TextView message = none.findViewById(R.id.logTxt);
        assertTrue(AppHost.await(() -> message.getText().length() > 0));
        assertEquals(none.getString(R.string.noContent), message.getText().toString());
        assertEquals(View.GONE, none.findViewById(R.id.swiper).getVisibility());

        // Built by hand with the top scorer URL plus 3 appended, an address the server fails for,
        // which gives pullToRetry rather than noContent.
        TopScorerActivity failed = AppHost.launch(TopScorerActivity.class,
                new Intent(none, TopScorerActivity.class).putExtra("url", ApiConfig.getTopScorerUrl() + 3));
        TextView error = failed.findViewById(R.id.logTxt);
        assertTrue(AppHost.await(() -> error.getText().length() > 0));
        assertEquals(failed.getString(R.string.pullToRetry), error.getText().toString());
    }
}
