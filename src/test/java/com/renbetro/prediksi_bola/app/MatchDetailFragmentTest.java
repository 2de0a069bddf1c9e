/*
 * Robolectric tests of the three MatchDetailFragment pages inside MatchDetailActivity: timeline,
 * lineup and statistics. page selects a tab and polls the fragment manager for the fragment whose
 * view argument matches. list waits until that page's RecyclerView holds the expected row count
 * with no pending updates. row joins chosen TextViews of one row with " | " so each row compares
 * as a single string. The last test checks that both an upcoming fixture and one that fails to
 * load leave every page empty with a message.
 */
package com.renbetro.prediksi_bola.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.renbetro.prediksi_bola.app.activities.MatchDetailActivity;
import com.renbetro.prediksi_bola.app.fragments.MatchDetailFragment;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The fixed w360dp-h780dp screen makes every run measure the pages the same way.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class MatchDetailFragmentTest {

    /**
     * openMatch indices of the stub fixtures by match id: 1001 is played, 1003 has no results yet
     * and 1002 fails to load.
     */
    private static final int FIXTURE_1003 = 1, FIXTURE_1002 = 2, FIXTURE_1001 = 3;
    /**
     * Values of each MatchDetailFragment's view argument; the tab for view v sits at index v + 1.
     */
    private static final int TIMELINE = 0, LINEUP = 1, STATISTICS = 2;

    @Before
    public void serve() throws Exception {
        AppHost.serve();
    }

    @Test
    public void timelineShowsEventsWithRunningScore() throws Exception {
        // Goal rows carry the running score in the middle column, while the other events leave it
        // empty. Each event sits on the side of its team.
        String[] expected = {
                "\u26bd Tom Reddy 12' | 1 - 0 | ",
                " |  | \u25a0 Luca Brandt 30'",
                "\u26bd Owen Pike 51' | 1 - 1 | ",
                " |  | Jonas Feld \u2b06\u2b07 Marco Vidal 63'",
                "\u26bd Tom Reddy 78' | 2 - 1 | ",
                " | 2 - 1 | \u26bd Rico Sala 84'",
                " |  | \u25a0 Luca Brandt 88'"};
        RecyclerView list = list(page(AppHost.openMatch(FIXTURE_1001), TIMELINE), expected.length);
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], row(list, i, R.id.teamA, R.id.teamGoal, R.id.teamB));
        }
    }

    @Test
    public void lineupShowsCoachesStartersThenSubstitutes() throws Exception {
        View page = page(AppHost.openMatch(FIXTURE_1001), LINEUP);
        // Thirteen rows: eleven starters side by side in rows 0 to 10, then two rows of
        // substitutes.
        RecyclerView list = list(page, 13);
        assertEquals("Martin Greer\n4-4-2", AppHost.text(page, R.id.teamAHeader));
        // Each header is the coach, then the formation on a second line; team B has no coach,
        // which shows as --.
        assertEquals("--\n4-3-3", AppHost.text(page, R.id.teamBHeader));
        assertEquals("1 | Ben Hale | G | G | Nils Ort | 1",
                row(list, 0, R.id.teamAJersey, R.id.teamA, R.id.teamAPos, R.id.teamBPos, R.id.teamB, R.id.teamBJersey));
        assertEquals("Leo Marsh | Rico Sala", row(list, 10, R.id.teamA, R.id.teamB));
        assertEquals("(Sub) Gus Reed | (Sub) Jonas Feld", row(list, 11, R.id.teamA, R.id.teamB));
        // Team B has only one substitute, so row 12 is blank on its side and the jersey view is
        // INVISIBLE, which still keeps its space in the row.
        assertEquals("(Sub) Nat Bell | ", row(list, 12, R.id.teamA, R.id.teamB));
        assertEquals(View.INVISIBLE, AppHost.row(list, 12).findViewById(R.id.teamBJersey).getVisibility());
    }

    @Test
    public void statisticsShowsSixteenRowsWithNullAsDash() throws Exception {
        // Sixteen statistics in a fixed order. A null value prints as - (home red cards) while a
        // real 0 prints as 0 (home yellow cards).
        String[] expected = {"6 | Shots on Goal | 3", "4 | Shots off Goal | 5", "13 | Total Shots | 10",
                "3 | Blocked Shots | 2", "9 | Shots insidebox | 6", "4 | Shots outsidebox | 4", "11 | Fouls | 14",
                "7 | Corner Kicks | 3", "2 | Offsides | 1", "56% | Ball Possession | 44%", "0 | Yellow Cards | 1",
                "- | Red Cards | 1", "2 | Goalkeeper Saves | 4", "512 | Total passes | 398",
                "441 | Passes accurate | 320", "86% | Passes % | 80%"};
        RecyclerView list = list(page(AppHost.openMatch(FIXTURE_1001), STATISTICS), expected.length);
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], row(list, i, R.id.teamA, R.id.labelStat, R.id.teamB));
        }
    }

    @Test
    public void noResultsShowNoContentAndFailuresShowErrorOnEveryTab() throws Exception {
        MatchDetailActivity upcoming = AppHost.openMatch(FIXTURE_1003);
        String noContent = upcoming.getString(R.string.noContent);
        for (int view : new int[]{TIMELINE, LINEUP, STATISTICS}) {
            // Fixture 1003 has no results yet, so all three pages show noContent.
            assertShows(page(upcoming, view), noContent);
        }
        MatchDetailActivity missing = AppHost.openMatch(FIXTURE_1002);
        String unknown = missing.getString(R.string.unknown_error);
        for (int view : new int[]{TIMELINE, LINEUP, STATISTICS}) {
            // Fixture 1002 fails to load, so all three pages show the unknown error.
            assertShows(page(missing, view), unknown);
        }
    }

    private static void assertShows(View page, String message) {
        // Waits for the message, then checks that the spinner is gone and that no rows were added.
        assertTrue(AppHost.await(() -> AppHost.text(page, R.id.logTxt).equals(message)));
        assertEquals(View.GONE, page.findViewById(R.id.progressBar).getVisibility());
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    private static View page(MatchDetailActivity detail, int view) {
        ((TabLayout) detail.findViewById(R.id.smartTabs)).getTabAt(view + 1).select();
        Fragment[] found = new Fragment[1];
        // A lambda cannot assign a local, so the match is kept in a one-element array. The
        // fragment only exists once its tab is selected, and its view only once it is created,
        // hence both checks.
        assertTrue(AppHost.await(() -> (found[0] = detail.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MatchDetailFragment && f.requireArguments().getInt("view") == view)
                .findFirst().orElse(null)) != null && found[0].getView() != null));
        return found[0].requireView();
    }

    private static RecyclerView list(View page, int rows) {
        RecyclerView list = page.findViewById(R.id.recycler_view);
        // hasPendingAdapterUpdates must also be false, or rows read right afterwards could still
        // hold old bindings.
        assertTrue(AppHost.await(() -> list.getAdapter().getItemCount() == rows && !list.hasPendingAdapterUpdates()));
        return list;
    }

    private static String row(RecyclerView list, int position, int... ids) {
        View row = AppHost.row(list, position);
        List<String> texts = new ArrayList<>();
        for (int id : ids) texts.add(AppHost.text(row, id));
        // For example, the ids teamA, labelStat and teamB yield "6 | Shots on Goal | 3".
        return String.join(" | ", texts);
    }
}
