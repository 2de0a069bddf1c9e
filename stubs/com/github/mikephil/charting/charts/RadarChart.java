// Stand-in for the chart library (MPAndroidChart), written for this app; not the real library.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.List;

/**
 * A radar chart: a web of spokes (one per entry index, labelled by the x axis) and rings (one
 * per y axis label), with one polygon per data set. Values are placed between the y axis
 * minimum (centre) and maximum (outer ring); without a fixed range the data's range is used.
 */
public class RadarChart extends Chart<RadarData> {

    private final XAxis xAxis = new XAxis();
    private final YAxis yAxis = new YAxis();
    private float webLineWidth = 2.5f;
    private float webLineWidthInner = 1.5f;
    private int webColor = 0xFF7A7A7A;
    private int webColorInner = 0xFF7A7A7A;
    private int webAlpha = 150;

    private float centerX;
    private float centerY;
    private float radius;
    private float axisMin;
    private float axisMax;
    private int spokeCount;

    public RadarChart(Context context) {
        super(context);
    }

    public RadarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getYAxis() {
        return yAxis;
    }

    /** Width (dp) of the spokes. */
    public void setWebLineWidth(float width) {
        webLineWidth = width;
        // Each of these setters also calls invalidate(), which the library's RadarChart setters do
        // not, so a change here redraws the chart at once.
        invalidate();
    }

    /** Width (dp) of the rings. */
    public void setWebLineWidthInner(float width) {
        webLineWidthInner = width;
        invalidate();
    }

    public void setWebColor(int color) {
        webColor = color;
        invalidate();
    }

    public void setWebColorInner(int color) {
        webColorInner = color;
        invalidate();
    }

    /** Alpha (0 to 255) of the whole web. */
    public void setWebAlpha(int alpha) {
        webAlpha = alpha;
        invalidate();
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        for (IRadarDataSet set : getData().getDataSets()) {
            labels.add(set.getLabel());
            colors.add(set.getColor());
        }
    }

    /** Pixel position of a value on spoke index; spoke 0 points up, the rest go clockwise. */
    private float[] pointFor(int index, float value) {
        // Spoke 0 is fixed at the top here, while the library's RadarChart can be turned by
        // setRotationAngle or by touch; this stub has no rotation.
        double angle = Math.toRadians(-90.0 + 360.0 * index / spokeCount);
        float r = radius * (value - axisMin) / (axisMax - axisMin);
        return new float[] {centerX + r * (float) Math.cos(angle), centerY + r * (float) Math.sin(angle)};
    }

    private String axisLabel(ValueFormatter formatter, float value) {
        return formatter != null ? formatter.getFormattedValue(value) : String.valueOf(value);
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area, Highlight highlight) {
        RadarData data = getData();
        spokeCount = 0;
        for (IRadarDataSet set : data.getDataSets()) {
            spokeCount = Math.max(spokeCount, set.getEntryCount());
        }
        if (spokeCount == 0 || area.width() <= 0f || area.height() <= 0f) {
            return;
        }
        axisMin = yAxis.getAxisMinimum(data.getYMin());
        axisMax = yAxis.getAxisMaximum(data.getYMax());
        if (axisMax <= axisMin) {
            axisMax = axisMin + 1f;
        }

        boolean drawXLabels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled();
        textPaint.setTextSize(dp(xAxis.getTextSize()));
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float labelHeight = metrics.descent - metrics.ascent;
        float gap = dp(4f);
        float labelWidth = 0f;
        if (drawXLabels) {
            for (int i = 0; i < spokeCount; i++) {
                labelWidth = Math.max(labelWidth,
                        textPaint.measureText(axisLabel(xAxis.getValueFormatter(), i)));
            }
        }
        centerX = area.centerX();
        centerY = area.centerY();
        radius = Math.min(area.width() / 2f - (drawXLabels ? labelWidth + gap + dp(xAxis.getXOffset()) : 0f),
                area.height() / 2f - (drawXLabels ? labelHeight + gap + dp(xAxis.getYOffset()) : 0f));
        if (radius <= 0f) {
            return;
        }

        drawWeb(canvas);
        for (IRadarDataSet set : data.getDataSets()) {
            drawDataSet(canvas, set);
        }
        if (highlight != null) {
            drawHighlight(canvas, area, highlight);
        }
        if (drawXLabels) {
            drawXLabels(canvas, gap);
        }
        if (yAxis.isEnabled() && yAxis.isDrawLabelsEnabled()) {
            drawYLabels(canvas);
        }
    }

    private void drawWeb(Canvas canvas) {
        linePaint.setColor(webColor);
        linePaint.setAlpha(webAlpha);
        linePaint.setStrokeWidth(dp(webLineWidth));
        for (int i = 0; i < spokeCount; i++) {
            float[] end = pointFor(i, axisMax);
            canvas.drawLine(centerX, centerY, end[0], end[1], linePaint);
        }
        linePaint.setColor(webColorInner);
        linePaint.setAlpha(webAlpha);
        linePaint.setStrokeWidth(dp(webLineWidthInner));
        // Rings are spaced evenly in labelCount - 1 steps whether or not labels were forced,
        // unlike the library, which rounds the steps to readable values unless labels are forced.
        int levels = yAxis.getLabelCount() - 1;
        for (int level = 1; level <= levels; level++) {
            float value = axisMin + (axisMax - axisMin) * level / levels;
            Path ring = new Path();
            for (int i = 0; i < spokeCount; i++) {
                float[] p = pointFor(i, value);
                if (i == 0) {
                    ring.moveTo(p[0], p[1]);
                } else {
                    ring.lineTo(p[0], p[1]);
                }
            }
            ring.close();
            canvas.drawPath(ring, linePaint);
        }
    }

    private void drawDataSet(Canvas canvas, IRadarDataSet set) {
        if (set.getEntryCount() == 0) {
            return;
        }
        Path path = new Path();
        for (int i = 0; i < set.getEntryCount(); i++) {
            float[] p = pointFor(i, set.getEntryForIndex(i).getValue());
            if (i == 0) {
                path.moveTo(p[0], p[1]);
            } else {
                path.lineTo(p[0], p[1]);
            }
        }
        path.close();
        if (set.isDrawFilledEnabled()) {
            fillPaint.setColor(set.getFillColor());
            fillPaint.setAlpha(set.getFillAlpha());
            canvas.drawPath(path, fillPaint);
            fillPaint.setAlpha(255);
        }
        linePaint.setColor(set.getColor());
        linePaint.setStrokeWidth(dp(set.getLineWidth()));
        canvas.drawPath(path, linePaint);

        if (set.isDrawValuesEnabled()) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            textPaint.setTextSize(dp(set.getValueTextSize()));
            for (int i = 0; i < set.getEntryCount(); i++) {
                RadarEntry entry = set.getEntryForIndex(i);
                float[] p = pointFor(i, entry.getValue());
                textPaint.setColor(set.getValueTextColor(i));
                canvas.drawText(set.getValueFormatter().getFormattedValue(entry.getValue()),
                        p[0], p[1] - dp(5f), textPaint);
            }
        }
    }

    private void drawHighlight(Canvas canvas, RectF area, Highlight highlight) {
        IRadarDataSet set = getData().getDataSetByIndex(highlight.getDataSetIndex());
        float[] p = getMarkerPosition(highlight);
        linePaint.setColor(set.getColor());
        linePaint.setStrokeWidth(dp(1f));
        if (set.isVerticalHighlightIndicatorEnabled()) {
            canvas.drawLine(p[0], area.top, p[0], area.bottom, linePaint);
        }
        if (set.isHorizontalHighlightIndicatorEnabled()) {
            canvas.drawLine(area.left, p[1], area.right, p[1], linePaint);
        }
        if (set.isDrawHighlightCircleEnabled()) {
            fillPaint.setColor(set.getFillColor());
            canvas.drawCircle(p[0], p[1], dp(4f), fillPaint);
            linePaint.setStrokeWidth(dp(2f));
            canvas.drawCircle(p[0], p[1], dp(4f), linePaint);
        }
    }

    private void drawXLabels(Canvas canvas, float gap) {
        textPaint.setTextSize(dp(xAxis.getTextSize()));
        textPaint.setColor(xAxis.getTextColor());
        Paint.FontMetrics m = textPaint.getFontMetrics();
        for (int i = 0; i < spokeCount; i++) {
            double angle = Math.toRadians(-90.0 + 360.0 * i / spokeCount);
            float cos = (float) Math.cos(angle);
            float sin = (float) Math.sin(angle);
            float x = centerX + (radius + gap + dp(xAxis.getXOffset())) * cos;
            float y = centerY + (radius + gap + dp(xAxis.getYOffset())) * sin;
            if (cos > 0.1f) {
                textPaint.setTextAlign(Paint.Align.LEFT);
            } else if (cos < -0.1f) {
                textPaint.setTextAlign(Paint.Align.RIGHT);
            } else {
                textPaint.setTextAlign(Paint.Align.CENTER);
            }
            // Centre the text on the point, then push it away from the web above and below.
            float baseline = y - (m.ascent + m.descent) / 2f + sin * (m.descent - m.ascent) / 2f;
            canvas.drawText(axisLabel(xAxis.getValueFormatter(), i), x, baseline, textPaint);
        }
    }

    private void drawYLabels(Canvas canvas) {
        textPaint.setTextSize(dp(yAxis.getTextSize()));
        textPaint.setColor(yAxis.getTextColor());
        textPaint.setTextAlign(Paint.Align.LEFT);
        int levels = yAxis.getLabelCount() - 1;
        for (int level = 0; level <= levels; level++) {
            float value = axisMin + (axisMax - axisMin) * level / levels;
            float[] p = pointFor(0, value);
            canvas.drawText(axisLabel(yAxis.getValueFormatter(), value), p[0] + dp(3f), p[1], textPaint);
        }
    }

    @Override
    protected Highlight getHighlightAt(float x, float y) {
        if (spokeCount == 0) {
            return null;
        }
        // Selection takes the point nearest the touch over all sets, and only within 40 dp of it;
        // the library instead picks the spoke from the touch angle and then the closest entry on
        // that spoke.
        Highlight nearest = null;
        float nearestDistance = dp(40f);
        List<IRadarDataSet> sets = getData().getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            IRadarDataSet set = sets.get(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                float value = set.getEntryForIndex(i).getValue();
                float[] p = pointFor(i, value);
                float distance = (float) Math.hypot(x - p[0], y - p[1]);
                if (distance <= nearestDistance) {
                    nearestDistance = distance;
                    nearest = new Highlight(i, value, s);
                }
            }
        }
        return nearest;
    }

    @Override
    protected float[] getMarkerPosition(Highlight highlight) {
        IRadarDataSet set = getData().getDataSetByIndex(highlight.getDataSetIndex());
        int index = (int) highlight.getX();
        return pointFor(index, set.getEntryForIndex(index).getValue());
    }
}
