package com.renbetro.prediksi_bola.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;
import com.renbetro.prediksi_bola.app.activities.MainActivity;
import com.renbetro.prediksi_bola.app.activities.MatchDetailActivity;
import com.renbetro.prediksi_bola.app.activities.MatchesActivity;
import com.renbetro.prediksi_bola.app.fragments.LeagueListFragment;
import com.renbetro.prediksi_bola.app.fragments.MatchDetailFragment;

import data.League;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h780dp")
public class MatchDetailFragmentTest {

    private static final int FIXTURE_1003 = 1, FIXTURE_1002 = 2, FIXTURE_1001 = 3;
    private static final int TIMELINE = 0, LINEUP = 1, STATISTICS = 2;

    @Test
    public void timelineShowsEventsWithRunningScore() throws Exception {
        String[] expected = {
                "\u26bd Tom Reddy 12' | 1 - 0 | ",
                " |  | \u25a0 Luca Brandt 30'",
                "\u26bd Owen Pike 51' | 1 - 1 | ",
                " |  | Jonas Feld \u2b06\u2b07 Marco Vidal 63'",
                "\u26bd Tom Reddy 78' | 2 - 1 | ",
                " |  | \u25a0 Luca Brandt 88'"};
        RecyclerView list = list(page(openFixture(FIXTURE_1001), TIMELINE), expected.length);
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], row(list, i, R.id.teamA, R.id.teamGoal, R.id.teamB));
        }
    }

    @Test
    public void lineupShowsCoachesStartersThenSubstitutes() throws Exception {
        View page = page(openFixture(FIXTURE_1001), LINEUP);
        RecyclerView list = list(page, 13);
        assertEquals("Martin Greer\n4-4-2", text(page, R.id.teamAHeader));
        assertEquals("--\n4-3-3", text(page, R.id.teamBHeader));
        assertEquals("1 | Ben Hale | G | G | Nils Ort | 1",
                row(list, 0, R.id.teamAJersey, R.id.teamA, R.id.teamAPos, R.id.teamBPos, R.id.teamB, R.id.teamBJersey));
        assertEquals("Leo Marsh | Rico Sala", row(list, 10, R.id.teamA, R.id.teamB));
        assertEquals("(Sub) Gus Reed | (Sub) Jonas Feld", row(list, 11, R.id.teamA, R.id.teamB));
        assertEquals("(Sub) Nat Bell | ", row(list, 12, R.id.teamA, R.id.teamB));
        assertEquals(View.INVISIBLE, rowView(list, 12).findViewById(R.id.teamBJersey).getVisibility());
    }

    @Test
    public void statisticsShowsSixteenRowsWithNullAsDash() throws Exception {
        String[] expected = {"6 | Shots on Goal | 3", "4 | Shots off Goal | 5", "13 | Total Shots | 10",
                "3 | Blocked Shots | 2", "9 | Shots insidebox | 6", "4 | Shots outsidebox | 4", "11 | Fouls | 14",
                "7 | Corner Kicks | 3", "2 | Offsides | 1", "56% | Ball Possession | 44%", "0 | Yellow Cards | 1",
                "- | Red Cards | 1", "2 | Goalkeeper Saves | 4", "512 | Total passes | 398",
                "441 | Passes accurate | 320", "86% | Passes % | 80%"};
        RecyclerView list = list(page(openFixture(FIXTURE_1001), STATISTICS), expected.length);
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i], row(list, i, R.id.teamA, R.id.labelStat, R.id.teamB));
        }
    }

    @Test
    public void noResultsShowNoContentAndFailuresShowErrorOnEveryTab() throws Exception {
        MatchDetailActivity upcoming = openFixture(FIXTURE_1003);
        String noContent = upcoming.getString(R.string.noContent);
        for (int view : new int[]{TIMELINE, LINEUP, STATISTICS}) {
            assertShows(page(upcoming, view), noContent);
        }
        MatchDetailActivity missing = openFixture(FIXTURE_1002);
        String unknown = missing.getString(R.string.unknown_error);
        for (int view : new int[]{TIMELINE, LINEUP, STATISTICS}) {
            assertShows(page(missing, view), unknown);
        }
    }

    private static void assertShows(View page, String message) {
        assertTrue(AppHost.await(() -> text(page, R.id.logTxt).equals(message)));
        assertEquals(View.GONE, page.findViewById(R.id.progressBar).getVisibility());
        assertEquals(0, ((RecyclerView) page.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
    }

    private static MatchDetailActivity openFixture(int fixtureRow) throws Exception {
        AppHost.serve();
        MainActivity main = AppHost.launch(MainActivity.class,
                shadowOf(AppHost.start("+628123456789")).getNextStartedActivity());
        RecyclerView leagues = AppHost.fragmentView(main, LeagueListFragment.class).findViewById(R.id.leagueList);
        assertTrue(AppHost.await(() -> leagues.findViewHolderForAdapterPosition(1) != null));
        Intent toMatches;
        int card = 0;
        do {
            leagues.findViewHolderForAdapterPosition(card++).itemView.performClick();
            toMatches = shadowOf(main).getNextStartedActivity();
        } while (!((League) toMatches.getSerializableExtra("league")).getName().equals("Premier League"));
        MatchesActivity matches = AppHost.launch(MatchesActivity.class, toMatches);
        RecyclerView fixtures = matches.findViewById(R.id.recyclerView);
        assertTrue(AppHost.await(() -> fixtures.getAdapter().getItemCount() == 4));
        rowView(fixtures, fixtureRow).performClick();
        return AppHost.launch(MatchDetailActivity.class, shadowOf(matches).getNextStartedActivity());
    }

    private static View page(MatchDetailActivity detail, int view) {
        ((TabLayout) detail.findViewById(R.id.smartTabs)).getTabAt(view + 1).select();
        Fragment[] found = new Fragment[1];
        assertTrue(AppHost.await(() -> (found[0] = detail.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MatchDetailFragment && f.requireArguments().getInt("view") == view)
                .findFirst().orElse(null)) != null && found[0].getView() != null));
        return found[0].requireView();
    }

    private static RecyclerView list(View page, int rows) {
        RecyclerView list = page.findViewById(R.id.recycler_view);
        assertTrue(AppHost.await(() -> list.getAdapter().getItemCount() == rows && !list.hasPendingAdapterUpdates()));
        return list;
    }

    private static View rowView(RecyclerView list, int position) {
        list.scrollToPosition(position);
        assertTrue(AppHost.await(() -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String row(RecyclerView list, int position, int... ids) {
        View row = rowView(list, position);
        List<String> texts = new ArrayList<>();
        for (int id : ids) texts.add(text(row, id));
        return String.join(" | ", texts);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}
