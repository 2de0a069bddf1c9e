/*
 * Robolectric tests of the prediction tab of a match screen. Each test serves the backend, opens
 * the match screen for one fixture row and takes PredictionFragment's view. One fixture has a full
 * prediction, drawn as a pie of chances and a radar comparison with advice text. The others cover
 * a reply with no prediction, a failed request with tap to retry, and a reply that cannot be read.
 * These cases are told apart only by the text and visibility of graphLog, graphLinear and the
 * progress bar.
 */
package com.renbetro.prediksi_bola.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.renbetro.prediksi_bola.app.fragments.PredictionFragment;
import com.renbetro.prediksi_bola.app.utils.CustomPieChart;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PredictionFragmentTest {

    /**
     * Row positions of the fixtures in the match list; the highest-numbered fixture sits in row 0,
     * so rows run in reverse order of the numbers.
     */
    private static final int FIXTURE_1004 = 0, FIXTURE_1003 = 1, FIXTURE_1002 = 2, FIXTURE_1001 = 3;

    @Test
    public void showsChancesComparisonAndAdvice() throws Exception {
        View page = predictionPage(FIXTURE_1001);
        CustomPieChart pie = page.findViewById(R.id.pieChart);
        // The pie gets data only after the reply is handled, so its presence is the signal that
        // both charts can be read.
        assertTrue(AppHost.await(() -> pie.getData() != null));

        PieDataSet chances = pie.getData().getDataSet();
        // Entries keep reply order, with Home at index 0 and Away at index 2; in this fixture the
        // three chances add up to 100.
        assertEquals(List.of(45f, 30f, 25f), values(chances));
        assertEquals("Home", chances.getEntryForIndex(0).getLabel());
        assertEquals("Away", chances.getEntryForIndex(2).getLabel());
        RadarData comparison = ((RadarChart) page.findViewById(R.id.radarChart)).getData();
        assertEquals("Northbridge United", comparison.getDataSetByIndex(0).getLabel());
        // Both teams' sets hold five axis values in the same order, and each pair sums to 100 per
        // axis, for example 60 and 40 on the first.
        assertEquals(List.of(60f, 55f, 48f, 50f, 62f), values(comparison.getDataSetByIndex(0)));
        assertEquals("Eastmoor City", comparison.getDataSetByIndex(1).getLabel());
        assertEquals(List.of(40f, 45f, 52f, 50f, 38f), values(comparison.getDataSetByIndex(1)));
        assertEquals("Winner : Northbridge United", AppHost.text(page, R.id.matchAdvice));
        assertEquals(View.VISIBLE, page.findViewById(R.id.graphLinear).getVisibility());
    }

    @Test
    public void noPredictionShowsNoGame() throws Exception {
        View page = predictionPage(FIXTURE_1003);
        String noGame = page.getContext().getString(R.string.noGame);
        // noGame text appears in graphLog, while graphLinear becomes INVISIBLE rather than GONE.
        assertTrue(AppHost.await(() -> AppHost.text(page, R.id.graphLog).equals(noGame)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.graphLog).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.graphLinear).getVisibility());
    }

    @Test
    public void failedRequestShowsErrorAndTapRetries() throws Exception {
        View page = predictionPage(FIXTURE_1002);
        View log = page.findViewById(R.id.graphLog);
        String wrong = page.getContext().getString(R.string.somethingWrong);
        assertTrue(AppHost.await(() -> log.getVisibility() == View.VISIBLE && AppHost.text(page, R.id.graphLog).equals(wrong)));

        // A tap hides the log at once with GONE while the retry runs; the retry fails like the
        // first request, so the same error comes back.
        log.performClick();
        assertEquals(View.GONE, log.getVisibility());
        assertTrue(AppHost.await(() -> log.getVisibility() == View.VISIBLE));
        assertEquals(wrong, AppHost.text(page, R.id.graphLog));
    }

    @Test
    public void unreadablePredictionShowsTheErrorToo() throws Exception {
        View page = predictionPage(FIXTURE_1004);
        String wrong = page.getContext().getString(R.string.somethingWrong);
        assertTrue(AppHost.await(() -> AppHost.text(page, R.id.graphLog).equals(wrong)));
        assertEquals(View.VISIBLE, page.findViewById(R.id.graphLog).getVisibility());
        // An unreadable reply gives the same message as a failed request, and the progress bar
        // ends GONE.
        assertEquals(View.GONE, page.findViewById(R.id.progressBarGraph).getVisibility());
    }

    /**
     * serve runs before openMatch so that the match screen's first request has a backend to reach;
     * fixtureRow picks which match is opened.
     */
    private static View predictionPage(int fixtureRow) throws Exception {
        AppHost.serve();
        return AppHost.fragmentView(AppHost.openMatch(fixtureRow), PredictionFragment.class);
    }

    /**
     * Collects the entries' y values in index order; typing the parameter as IDataSet lets it read
     * both pie and radar sets.
     */
    private static List<Float> values(IDataSet<?> set) {
        List<Float> values = new ArrayList<>();
        for (int i = 0; i < set.getEntryCount(); i++) values.add(set.getEntryForIndex(i).getY());
        return values;
    }
}
