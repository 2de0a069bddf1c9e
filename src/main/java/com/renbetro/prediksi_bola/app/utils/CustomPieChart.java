/*
 * Pie chart view that applies a fixed look when inflated from layout XML. It draws a donut with a
 * 40 percent hole and no description, and enables rotation and tap highlighting. The legend is
 * vertical, in white text, outside the pie at the top right.
 */
package com.renbetro.prediksi_bola.app.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;

public class CustomPieChart extends PieChart {
    public CustomPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        initChart();
    }

    private void initChart() {
        setHoleRadius(40f);
        getLegend().setEnabled(true);
        getDescription().setEnabled(false);
        setRotationAngle(0);
        setDrawCenterText(true);
        setRotationEnabled(true);
        setDrawHoleEnabled(true);
        setTransparentCircleAlpha(60);
        setHighlightPerTapEnabled(true);
        // A value close to 1, so a flung rotation slows down gradually instead of stopping at
        // once.
        setDragDecelerationFrictionCoef(0.95f);
        // Adds 5 dp of space above and below the pie, with none at the sides.
        setExtraOffsets(0f, 5f, 0f, 5f);
        Legend legend = getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        legend.setTextColor(getResources().getColor(android.R.color.white));
        legend.setOrientation(Legend.LegendOrientation.VERTICAL);
        legend.setDrawInside(false);
        legend.setXEntrySpace(7.0f);
        legend.setYEntrySpace(0f);
        legend.setYOffset(0f);
    }
}
