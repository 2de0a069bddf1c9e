/*
 * Fetches a prediction for one match and draws it as a win/draw/away pie chart and a
 * home-versus-away radar chart. The match comes serialized from the fragment arguments;
 * onCreateView binds the views, configures the radar chart once, then calls loadPrediction.
 * loadPrediction queues a Volley request whose success callback hands the JSON to showPrediction
 * and whose failure goes to showError. The progress bar, the message view graphLog and the chart
 * container graphLinear are switched between loading, message and chart states, and tapping
 * graphLog reloads.
 */
package com.renbetro.prediksi_bola.app.fragments;

import data.ApiConfig;
import data.MatchInfo;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;

import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.renbetro.prediksi_bola.app.R;
import com.renbetro.prediksi_bola.app.utils.ChartMarkerView;
import com.renbetro.prediksi_bola.app.utils.CustomPieChart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tab screen whose view fields are bound in onCreateView and used by every other method, so none
 * of them may run before the view exists.
 */
public class PredictionFragment extends Fragment {

    private CustomPieChart pieChart;
    private RadarChart radarChart;

    private ProgressBar progressBar;
    /**
     * Shows the no-game or error text and also serves as the retry button through onGraphLogClick.
     */
    private AppCompatTextView graphLog;

    private AppCompatTextView matchAdvice;
    /**
     * Wraps both charts, so hiding or showing it switches the whole chart area at once.
     */
    private LinearLayoutCompat graphLinear;
    // One queue serves every load and retry of this tab and stops with it.
    private RequestQueue queue;

    /**
     * Returns quietly when the fragment has no context or no arguments, since both the queue and
     * the match need them.
     */
    private void loadPrediction() {
        if(getContext() == null || getArguments() == null) return;

        MatchInfo match = (MatchInfo) getArguments().getSerializable("match");

        // An absent match ends here with the no-game text and no network call.
        if (match == null) {
            graphLinear.setVisibility(View.INVISIBLE);
            graphLog.setText(R.string.noGame);
            progressBar.setVisibility(View.GONE);
            return;
        }

        // Clears any earlier chart or error so a retry starts from the loading state.
        graphLinear.setVisibility(View.INVISIBLE);
        graphLog.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);

        // Built on the first load only; later retries reuse the same queue.
        if (queue == null) queue = Volley.newRequestQueue(getContext());

        // The request URL is the base URL with the match id appended directly. The success lambda
        // captures match so showPrediction can name the radar data sets after the teams.
        Request<JSONObject> request = new JsonObjectRequest(ApiConfig.getBaseUrl() + match.getMatchId(),
                null,
                response -> showPrediction(match, response),
                this::showError) {

            // Volley calls this when sending, so the host and key are read from ApiConfig for each
            // request.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                headers.put("x-rapidapi-host", ApiConfig.getHost());
                headers.put("x-rapidapi-key", ApiConfig.getKey());
                return headers;
            }
        };

        // Turning off caching and clearing the cache makes each retry go to the network instead of
        // replaying a stored reply.
        request.setShouldCache(false);
        queue.getCache().clear();
        queue.add(request);
    }

    /**
     * Expects api.results, api.predictions[0].winning_percent, .comparison and .advice. A missing
     * key throws JSONException and lands in the catch below. Only the first prediction is drawn.
     */
    private void showPrediction(MatchInfo match, JSONObject response) {
        try {
            JSONObject api = response.getJSONObject("api");
            JSONArray predictionsArray = api.getJSONArray("predictions");

            // A zero result count or an empty array shows the no-game text; the charts stay hidden
            // from loadPrediction.
            if (api.getInt("results") == 0 || predictionsArray.length() == 0) {
                graphLog.setText(R.string.noGame);
                graphLog.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                return;
            }

            // Any further entries in the array are ignored.
            final JSONObject predictions = predictionsArray.getJSONObject(0);
            final JSONObject winningPercent = predictions.getJSONObject("winning_percent");
            final JSONObject comparison = predictions.getJSONObject("comparison");

            matchAdvice.setText(predictions.getString("advice"));

            // pie chart plot
            {
                // Value text colors, applied per entry in order Home, Draw, Away.
                List<Integer> predictionColors = new ArrayList<>();
                predictionColors.add(ColorTemplate.rgb("#2ecc71"));
                predictionColors.add(ColorTemplate.rgb("#f1c40f"));
                predictionColors.add(ColorTemplate.rgb("#e74c3c"));

                ArrayList<PieEntry> predictionEntries = new ArrayList<>();
                // Percentages arrive as text such as "45%"; removing the sign leaves "45", parsed
                // to 45f.
                predictionEntries.add(new PieEntry(Float.parseFloat(winningPercent.getString("home").replace("%", "")), "Home"));
                predictionEntries.add(new PieEntry(Float.parseFloat(winningPercent.getString("draws").replace("%", "")), "Draw"));
                predictionEntries.add(new PieEntry(Float.parseFloat(winningPercent.getString("away").replace("%", "")), "Away"));

                PieDataSet predictionDataset = new PieDataSet(predictionEntries, "Winning/Draw Rate");

                predictionDataset.setSliceSpace(3f);
                predictionDataset.setSelectionShift(5f);
                // Slice fills use the library's material palette, separate from the value text
                // colors above.
                predictionDataset.setColors(ColorTemplate.MATERIAL_COLORS);
                predictionDataset.setUsingSliceColorAsValueLineColor(true);

                // Labels sit inside each slice while the numbers go outside on leader lines.
                predictionDataset.setXValuePosition(PieDataSet.ValuePosition.INSIDE_SLICE);
                predictionDataset.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

                // An offset of 100 percent starts each leader line at the slice's outer edge.
                predictionDataset.setValueLinePart1OffsetPercentage(100f);
                predictionDataset.setValueLinePart1Length(0.6f);
                predictionDataset.setValueLinePart2Length(0.6f);

                PieData data = new PieData(predictionDataset);

                // Adds a percent sign back to each value, so 45f is shown as a percentage.
                data.setValueFormatter(new PercentFormatter());
                data.setValueTextColors(predictionColors);
                data.setValueTextSize(10.0f);
                data.setDrawValues(true);

                pieChart.setEntryLabelColor(Color.WHITE);
                pieChart.setDrawEntryLabels(true);
                pieChart.setData(data);

                // Makes the chart recompute its layout from the data just set.
                pieChart.notifyDataSetChanged();
            }

            // radar chart plot
            {
                // Entries are added in the same order as the x-axis label array in onCreateView:
                // form, attack, defense, h2h, goals h2h. Entry i gets labels[i], so reordering one
                // pair without the array mislabels an axis.
                ArrayList<RadarEntry> entriesHome = new ArrayList<>();
                ArrayList<RadarEntry> entriesAway = new ArrayList<>();

                JSONObject comparisonValue;

                // form home/away
                comparisonValue = comparison.getJSONObject("forme");
                entriesHome.add(new RadarEntry(Float.parseFloat(comparisonValue.getString("home").replace("%", ""))));
                entriesAway.add(new RadarEntry(Float.parseFloat(comparisonValue.getString("away").replace("%", ""))));

                // attack home/away
                comparisonValue = comparison.getJSONObject("att");
                entriesHome.add(new RadarEntry(Float.parseFloat(comparisonValue.getString("home").replace("%", ""))));
                entriesAway.add(new RadarEntry(Float.parseFloat(comparisonValue.getString("away").replace("%", ""))));

                // defense home/away
                comparisonValue = comparison.getJSONObject("def");
                entriesHome.add(new RadarEntry(Float.parseFloat(comparisonValue.getString("home").replace("%", ""))));
                entriesAway.add(new RadarEntry(Float.parseFloat(comparisonValue.getString("away").replace("%", ""))));

                // h2h home/away
                comparisonValue = comparison.getJSONObject("h2h");
                entriesHome.add(new RadarEntry(Float.parseFloat(comparisonValue.getString("home").replace("%", ""))));
                entriesAway.add(new RadarEntry(Float.parseFloat(comparisonValue.getString("away").replace("%", ""))));

                // goals_h2h home/away
                comparisonValue = comparison.getJSONObject("goals_h2h");
                entriesHome.add(new RadarEntry(Float.parseFloat(comparisonValue.getString("home").replace("%", ""))));
                entriesAway.add(new RadarEntry(Float.parseFloat(comparisonValue.getString("away").replace("%", ""))));

                // The team name becomes this set's legend label.
                RadarDataSet setHome = new RadarDataSet(entriesHome, match.getHomeTeam().getName());

                setHome.setColor(ColorTemplate.rgb("#2ecc71"));
                setHome.setFillColor(Color.rgb(103, 110, 129));
                setHome.setDrawFilled(true);
                // Alpha 90 out of 255 keeps the fill translucent so the overlapping home and away
                // shapes both stay visible.
                setHome.setFillAlpha(90);
                setHome.setLineWidth(2f);
                setHome.setDrawHighlightCircleEnabled(true);
                setHome.setDrawHighlightIndicators(true);

                RadarDataSet setAway = new RadarDataSet(entriesAway, match.getAwayTeam().getName());

                setAway.setColor(ColorTemplate.rgb("#e74c3c"));
                setAway.setFillColor(Color.rgb(121, 162, 175));
                setAway.setDrawFilled(true);
                setAway.setFillAlpha(90);
                setAway.setLineWidth(2f);
                setAway.setDrawHighlightCircleEnabled(true);
                setAway.setDrawHighlightIndicators(true);

                List<IRadarDataSet> sets = new ArrayList<>();
                sets.add(setHome);
                sets.add(setAway);

                RadarData data = new RadarData(sets);
                // Radar values get the same percent formatting as the pie.
                data.setValueFormatter(new PercentFormatter());
                data.setValueTextSize(8f);
                data.setDrawValues(true);
                data.setValueTextColor(Color.WHITE);

                radarChart.setData(data);
                radarChart.notifyDataSetChanged();
            }

            // The charts are revealed only after both have their data.
            progressBar.setVisibility(View.GONE);
            graphLog.setVisibility(View.GONE);
            graphLinear.setVisibility(View.VISIBLE);

            // Animations run on every successful load, including retries.
            pieChart.animateY(1400, Easing.EaseInOutQuad);
            radarChart.animateXY(1400, 1400, Easing.EaseInOutQuad);
        } catch (JSONException e) {
            e.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(e);
            // A reply that can't be read shows the error text, whose tap retries.
            showError(null);
        }
    }

    /**
     * Also called with null when the reply can't be parsed. Does nothing while the fragment is
     * being removed or is detached.
     */
    private void showError(VolleyError error) {
        if (isRemoving() || isDetached()) return;

        progressBar.setVisibility(View.GONE);
        graphLinear.setVisibility(View.INVISIBLE);
        graphLog.setText(R.string.somethingWrong);
        graphLog.setVisibility(View.VISIBLE);

        // Only a Volley error with a non-empty message is logged; the null case was already
        // recorded in showPrediction.
        if (error != null && error.getMessage() != null && !error.getMessage().isEmpty() && getContext() != null) {
            error.printStackTrace();
            FirebaseCrashlytics.getInstance().recordException(error);
        }
    }

    /**
     * Retry handler for taps on the message view.
     */
    private void onGraphLogClick(View v) {
        loadPrediction();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated unattached; the fragment manager adds the root to the container.
        View root =  inflater.inflate(R.layout.fragment_prediction_tab, container, false);

        pieChart = root.findViewById(R.id.pieChart);
        radarChart = root.findViewById(R.id.radarChart);

        matchAdvice = root.findViewById(R.id.matchAdvice);
        graphLog = root.findViewById(R.id.graphLog);
        graphLinear = root.findViewById(R.id.graphLinear);
        progressBar = root.findViewById(R.id.progressBarGraph);

        graphLog.setOnClickListener(this::onGraphLogClick);

        // radar chart configuration

        radarChart.getDescription().setEnabled(false);

        // The outer and inner web lines share one width and color, and alpha 100 fades both.
        radarChart.setWebLineWidth(1f);
        radarChart.setWebColor(Color.WHITE);
        radarChart.setWebLineWidthInner(1f);
        radarChart.setWebColorInner(Color.WHITE);
        radarChart.setWebAlpha(100);

        // Legend at top right, stacked vertically, showing the two team names.
        Legend legend = radarChart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setTextColor(getResources().getColor(android.R.color.white));
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setXEntrySpace(7f);
        legend.setYEntrySpace(0f);
        legend.setYOffset(0f);

        // Linking the marker to the chart lets it place itself within the chart bounds when a
        // point is highlighted.
        MarkerView radarMarker = new ChartMarkerView(getContext(), R.layout.radar_markerview);
        radarMarker.setChartView(radarChart);
        radarChart.setMarker(radarMarker);

        XAxis xAxis = radarChart.getXAxis();
        xAxis.setTextSize(9f);
        xAxis.setYOffset(0f);
        xAxis.setXOffset(0f);

        // Maps each radar axis index to its label.
        xAxis.setValueFormatter(new ValueFormatter() {

            private final String[] labels = {"Form", "Atk.", "Def.", "H2H", "Goals H2H"};

            @Override
            public String getFormattedValue(float value) {
                // The cast binds before the modulo, so index 2.0 gives labels[2] "Def." and an
                // index of 5 would wrap to labels[0].
                return labels[(int) value % labels.length];
            }
        });

        xAxis.setTextColor(Color.WHITE);

        YAxis yAxis = radarChart.getYAxis();
        // Values are drawn against a fixed 0 to 80 scale rather than the data's own maximum, and
        // the scale labels are hidden.
        yAxis.setLabelCount(5, false);
        yAxis.setTextSize(9f);
        yAxis.setAxisMinimum(0f);
        yAxis.setAxisMaximum(80f);
        yAxis.setDrawLabels(false);
        yAxis.setTextColor(Color.WHITE);

        // Runs only after every view field is bound and the radar chart is configured.
        loadPrediction();

        return root;
    }

    @Override
    public void onDestroy() {
        // Stops the queue's dispatch threads when the fragment is destroyed.
        super.onDestroy();
        if (queue != null) queue.stop();
    }
}
