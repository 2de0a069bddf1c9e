// Stand-in for the chart library (MPAndroidChart), written for this app; not the real library.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

/**
 * A pie chart: one filled slice per entry, sized by its value, in the data set's colors, with an
 * optional hole, entry labels and values (inside the slice or at the end of a line outside).
 */
public class PieChart extends Chart<PieData> {

    private static final float ENTRY_LABEL_TEXT_SIZE = 13f;

    private float holeRadius = 50f;
    private float transparentCircleRadius = 55f;
    private int transparentCircleAlpha = 100;
    private int holeColor = 0xFFFFFFFF;
    private boolean drawHole = true;
    private boolean drawCenterText = true;
    private float rotationAngle = 270f;
    private boolean rotationEnabled = true;
    private float dragDecelerationFrictionCoef = 0.9f;
    private int entryLabelColor = 0xFFFFFFFF;
    private boolean drawEntryLabels = true;

    private float centerX;
    private float centerY;
    private float radius;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Hole radius in percent of the pie radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
        invalidate();
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
        invalidate();
    }

    /** Alpha (0 to 255) of the see-through ring around the hole. */
    public void setTransparentCircleAlpha(int alpha) {
        transparentCircleAlpha = alpha;
        invalidate();
    }

    /** Kept for the app; this stand-in has no center text to draw. */
    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
    }

    /** Angle (degrees, clockwise from 3 o'clock) where the first slice starts. */
    public void setRotationAngle(float angle) {
        rotationAngle = ((angle % 360f) + 360f) % 360f;
        invalidate();
    }

    /** When true, dragging a finger turns the pie. */
    public void setRotationEnabled(boolean enabled) {
        rotationEnabled = enabled;
    }

    /** Kept for the app; this stand-in turns the pie only while the finger moves. */
    public void setDragDecelerationFrictionCoef(float coef) {
        dragDecelerationFrictionCoef = Math.max(0f, Math.min(0.999f, coef));
    }

    public void setEntryLabelColor(int color) {
        entryLabelColor = color;
        invalidate();
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
        invalidate();
    }

    @Override
    protected void collectLegend(List<String> labels, List<Integer> colors) {
        PieDataSet set = getData().getDataSet();
        for (int i = 0; i < set.getEntryCount(); i++) {
            labels.add(set.getEntryForIndex(i).getLabel());
            colors.add(set.getColor(i));
        }
    }

    private float total(PieDataSet set) {
        float sum = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            sum += Math.abs(set.getEntryForIndex(i).getValue());
        }
        return sum;
    }

    private float sweepOf(PieDataSet set, int index, float sum) {
        return Math.abs(set.getEntryForIndex(index).getValue()) / sum * 360f;
    }

    @Override
    protected void drawChart(Canvas canvas, RectF area, Highlight highlight) {
        PieDataSet set = getData().getDataSet();
        float sum = total(set);
        if (sum <= 0f || area.width() <= 0f || area.height() <= 0f) {
            return;
        }
        boolean labelsOutside = drawEntryLabels
                && set.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        boolean valuesOutside = set.isDrawValuesEnabled()
                && set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
        float shift = dp(set.getSelectionShift());
        float half = Math.min(area.width(), area.height()) / 2f;
        centerX = area.centerX();
        centerY = area.centerY();
        if (labelsOutside || valuesOutside) {
            float reach = Math.max(1f, set.getValueLinePart1OffsetPercentage() / 100f
                    + set.getValueLinePart1Length() + set.getValueLinePart2Length());
            radius = (half - shift - dp(set.getValueTextSize())) / reach;
        } else {
            radius = half - shift;
        }
        if (radius <= 0f) {
            return;
        }

        float angle = rotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = sweepOf(set, i, sum);
            boolean selected = highlight != null && (int) highlight.getX() == i;
            float r = selected ? radius + shift : radius;
            float gap = sweep > 0f ? (float) Math.toDegrees(dp(set.getSliceSpace()) / r) : 0f;
            if (sweep > gap) {
                fillPaint.setColor(set.getColor(i));
                RectF oval = new RectF(centerX - r, centerY - r, centerX + r, centerY + r);
                canvas.drawArc(oval, angle + gap / 2f, sweep - gap, true, fillPaint);
            }
            angle += sweep;
        }

        if (drawHole) {
            fillPaint.setColor(holeColor);
            if (transparentCircleRadius > holeRadius) {
                fillPaint.setAlpha(transparentCircleAlpha);
                canvas.drawCircle(centerX, centerY, radius * transparentCircleRadius / 100f, fillPaint);
                fillPaint.setAlpha(255);
            }
            canvas.drawCircle(centerX, centerY, radius * holeRadius / 100f, fillPaint);
        }

        drawSliceTexts(canvas, set, sum);
    }

    /** Draws the entry labels and values, inside the slices or at the end of a value line. */
    private void drawSliceTexts(Canvas canvas, PieDataSet set, float sum) {
        float insideRadius = drawHole ? radius * (1f + holeRadius / 100f) / 2f : radius * 0.6f;
        float angle = rotationAngle;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float sweep = sweepOf(set, i, sum);
            double mid = Math.toRadians(angle + sweep / 2f);
            angle += sweep;
            float cos = (float) Math.cos(mid);
            float sin = (float) Math.sin(mid);

            String label = drawEntryLabels ? entry.getLabel() : null;
            String value = set.isDrawValuesEnabled()
                    ? set.getValueFormatter().getFormattedValue(entry.getValue()) : null;
            boolean labelOutside = set.getXValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;
            boolean valueOutside = set.getYValuePosition() == PieDataSet.ValuePosition.OUTSIDE_SLICE;

            String insideLabel = label != null && !labelOutside ? label : null;
            String insideValue = value != null && !valueOutside ? value : null;
            String outsideLabel = label != null && labelOutside ? label : null;
            String outsideValue = value != null && valueOutside ? value : null;

            if (insideLabel != null || insideValue != null) {
                drawTextPair(canvas, set, i, insideLabel, insideValue, Paint.Align.CENTER,
                        centerX + insideRadius * cos, centerY + insideRadius * sin);
            }
            if (outsideLabel != null || outsideValue != null) {
                float start = radius * set.getValueLinePart1OffsetPercentage() / 100f;
                float bend = start + radius * set.getValueLinePart1Length();
                float x0 = centerX + start * cos;
                float y0 = centerY + start * sin;
                float x1 = centerX + bend * cos;
                float y1 = centerY + bend * sin;
                boolean right = cos >= 0f;
                float x2 = x1 + (right ? 1f : -1f) * radius * set.getValueLinePart2Length();
                linePaint.setColor(set.isUsingSliceColorAsValueLineColor()
                        ? set.getColor(i) : set.getValueLineColor());
                linePaint.setStrokeWidth(dp(1f));
                canvas.drawLine(x0, y0, x1, y1, linePaint);
                canvas.drawLine(x1, y1, x2, y1, linePaint);
                float textX = x2 + (right ? 1f : -1f) * dp(2f);
                drawTextPair(canvas, set, i, outsideLabel, outsideValue,
                        right ? Paint.Align.LEFT : Paint.Align.RIGHT, textX, y1);
            }
        }
    }

    /** Draws a label and/or a value centred on y; when both are given the label goes on top. */
    private void drawTextPair(Canvas canvas, PieDataSet set, int index, String label, String value,
            Paint.Align align, float x, float y) {
        // MPAndroidChart stacks these the other way round: the value comes first, with the entry
        // label one line below it.
        textPaint.setTextAlign(align);
        boolean both = label != null && value != null;
        if (label != null) {
            textPaint.setTextSize(dp(ENTRY_LABEL_TEXT_SIZE));
            textPaint.setColor(entryLabelColor);
            Paint.FontMetrics m = textPaint.getFontMetrics();
            float baseline = both ? y - m.descent : y - (m.ascent + m.descent) / 2f;
            canvas.drawText(label, x, baseline, textPaint);
        }
        if (value != null) {
            textPaint.setTextSize(dp(set.getValueTextSize()));
            textPaint.setColor(set.getValueTextColor(index));
            Paint.FontMetrics m = textPaint.getFontMetrics();
            float baseline = both ? y - m.ascent : y - (m.ascent + m.descent) / 2f;
            canvas.drawText(value, x, baseline, textPaint);
        }
    }

    @Override
    protected Highlight getHighlightAt(float x, float y) {
        PieDataSet set = getData().getDataSet();
        float sum = total(set);
        float distance = (float) Math.hypot(x - centerX, y - centerY);
        if (sum <= 0f || distance > radius || (drawHole && distance < radius * holeRadius / 100f)) {
            return null;
        }
        float touchAngle = (float) Math.toDegrees(Math.atan2(y - centerY, x - centerX));
        float relative = ((touchAngle - rotationAngle) % 360f + 360f) % 360f;
        float end = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            end += sweepOf(set, i, sum);
            if (relative < end) {
                return new Highlight(i, set.getEntryForIndex(i).getValue(), 0);
            }
        }
        return null;
    }

    @Override
    protected float[] getMarkerPosition(Highlight highlight) {
        PieDataSet set = getData().getDataSet();
        float sum = total(set);
        if (sum <= 0f) {
            return new float[] {centerX, centerY};
        }
        int index = (int) highlight.getX();
        float angle = rotationAngle;
        for (int i = 0; i < index; i++) {
            angle += sweepOf(set, i, sum);
        }
        double mid = Math.toRadians(angle + sweepOf(set, index, sum) / 2f);
        float r = radius * 0.75f;
        return new float[] {centerX + r * (float) Math.cos(mid), centerY + r * (float) Math.sin(mid)};
    }

    @Override
    protected void onDrag(float fromX, float fromY, float toX, float toY) {
        if (!rotationEnabled) {
            return;
        }
        double from = Math.toDegrees(Math.atan2(fromY - centerY, fromX - centerX));
        double to = Math.toDegrees(Math.atan2(toY - centerY, toX - centerX));
        setRotationAngle(rotationAngle + (float) (to - from));
    }
}
