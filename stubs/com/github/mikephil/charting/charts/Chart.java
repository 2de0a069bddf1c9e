// Stand-in for the chart library (MPAndroidChart), written for this app; not the real library.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Shared base of the chart views. It keeps the data, legend, description, marker and the common
 * settings, draws the legend and the marker, turns a tap into a highlight, and leaves the chart
 * itself to the subclass.
 */
public abstract class Chart<T extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    private static final float LEGEND_FORM_SIZE = 8f;
    private static final float LEGEND_FORM_TO_TEXT = 5f;

    private T data;
    private final Legend legend = new Legend();
    /**
     * This stub keeps the Description but never draws it; MPAndroidChart draws an enabled
     * description, by default the text "Description Label", near the bottom-right corner.
     */
    private final Description description = new Description();
    private IMarker marker;
    private Highlight highlight;
    private boolean highlightPerTapEnabled = true;
    private float extraLeft;
    private float extraTop;
    private float extraRight;
    private float extraBottom;

    private float downX;
    private float downY;
    private float lastX;
    private float lastY;
    private boolean dragging;

    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) {
        this(context, null);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
        fillPaint.setStyle(Paint.Style.FILL);
        linePaint.setStyle(Paint.Style.STROKE);
    }

    /** Sets new data; any highlight is cleared. */
    public void setData(T data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    public T getData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    /** Extra space (dp) around the chart area. */
    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraLeft = left;
        extraTop = top;
        extraRight = right;
        extraBottom = bottom;
        invalidate();
    }

    /** When true, tapping a value highlights it (and shows the marker, if any). */
    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    /** Call after changing the data; drops a highlight that no longer fits, then redraws. */
    public void notifyDataSetChanged() {
        if (!isValid(highlight)) {
            highlight = null;
        }
        invalidate();
    }

    /** This stand-in does not animate; it redraws the chart in its final state. */
    public void animateY(int durationMillis, Easing.EasingFunction easing) {
        invalidate();
    }

    /** This stand-in does not animate; it redraws the chart in its final state. */
    public void animateXY(int durationMillisX, int durationMillisY, Easing.EasingFunction easing) {
        invalidate();
    }

    /** Fills the legend with one label and color per legend entry. */
    protected abstract void collectLegend(List<String> labels, List<Integer> colors);

    /** Draws the chart itself within area, using the current highlight. */
    protected abstract void drawChart(Canvas canvas, RectF area, Highlight highlight);

    /** The value at a touch point, or null. Uses the geometry of the last drawing. */
    protected abstract Highlight getHighlightAt(float x, float y);

    /** Where (in view pixels) the marker for a highlight points to. */
    protected abstract float[] getMarkerPosition(Highlight highlight);

    /** Called while the finger drags from one point to another; does nothing by default. */
    protected void onDrag(float fromX, float fromY, float toX, float toY) {
    }

    /** Converts dp to pixels. */
    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getDataSetCount() == 0) {
            textPaint.setColor(0xFFF7BD33);
            textPaint.setTextSize(dp(12f));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, textPaint);
            return;
        }
        RectF bounds = new RectF(getPaddingLeft(), getPaddingTop(),
                getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        RectF area = new RectF(bounds.left + dp(extraLeft), bounds.top + dp(extraTop),
                bounds.right - dp(extraRight), bounds.bottom - dp(extraBottom));
        if (legend.isEnabled()) {
            drawLegend(canvas, bounds, area);
        }
        drawChart(canvas, area, isValid(highlight) ? highlight : null);
        if (marker != null && isValid(highlight)) {
            IDataSet<? extends Entry> set = data.getDataSetByIndex(highlight.getDataSetIndex());
            float[] position = getMarkerPosition(highlight);
            marker.refreshContent(set.getEntryForIndex((int) highlight.getX()), highlight);
            marker.draw(canvas, position[0], position[1]);
        }
    }

    /** Draws the legend inside bounds and, unless it is drawn inside, takes its room off area. */
    private void drawLegend(Canvas canvas, RectF bounds, RectF area) {
        List<String> labels = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        collectLegend(labels, colors);
        if (labels.isEmpty()) {
            return;
        }
        textPaint.setTextSize(dp(legend.getTextSize()));
        textPaint.setTextAlign(Paint.Align.LEFT);
        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        float lineHeight = metrics.descent - metrics.ascent;
        float form = dp(LEGEND_FORM_SIZE);
        float formToText = dp(LEGEND_FORM_TO_TEXT);
        boolean vertical = legend.getOrientation() == Legend.LegendOrientation.VERTICAL;
        float xSpace = dp(legend.getXEntrySpace());
        float ySpace = dp(legend.getYEntrySpace());

        float width = 0f;
        for (String label : labels) {
            float entryWidth = form + formToText + textPaint.measureText(label == null ? "" : label);
            width = vertical ? Math.max(width, entryWidth) : width + entryWidth;
        }
        float height;
        if (vertical) {
            height = labels.size() * lineHeight + (labels.size() - 1) * ySpace;
        } else {
            width += (labels.size() - 1) * xSpace;
            height = lineHeight;
        }

        float xOffset = dp(legend.getXOffset());
        float yOffset = dp(legend.getYOffset());
        Legend.LegendHorizontalAlignment horizontal = legend.getHorizontalAlignment();
        Legend.LegendVerticalAlignment verticalAlign = legend.getVerticalAlignment();
        float left;
        if (horizontal == Legend.LegendHorizontalAlignment.LEFT) {
            left = bounds.left + xOffset;
        } else if (horizontal == Legend.LegendHorizontalAlignment.RIGHT) {
            left = bounds.right - xOffset - width;
        } else {
            left = bounds.centerX() - width / 2f;
        }
        float top;
        if (verticalAlign == Legend.LegendVerticalAlignment.TOP) {
            top = bounds.top + yOffset;
        } else if (verticalAlign == Legend.LegendVerticalAlignment.BOTTOM) {
            top = bounds.bottom - yOffset - height;
        } else {
            top = bounds.centerY() - height / 2f;
        }

        if (!legend.isDrawInsideEnabled()) {
            if (vertical && horizontal == Legend.LegendHorizontalAlignment.LEFT) {
                area.left = Math.max(area.left, left + width + xOffset);
            } else if (vertical && horizontal == Legend.LegendHorizontalAlignment.RIGHT) {
                area.right = Math.min(area.right, left - xOffset);
            } else if (verticalAlign == Legend.LegendVerticalAlignment.TOP) {
                area.top = Math.max(area.top, top + height + yOffset);
            } else if (verticalAlign == Legend.LegendVerticalAlignment.BOTTOM) {
                area.bottom = Math.min(area.bottom, top - yOffset);
            }
        }

        float x = left;
        float y = top;
        for (int i = 0; i < labels.size(); i++) {
            String label = labels.get(i) == null ? "" : labels.get(i);
            fillPaint.setColor(colors.get(i));
            float formTop = y + (lineHeight - form) / 2f;
            canvas.drawRect(x, formTop, x + form, formTop + form, fillPaint);
            textPaint.setColor(legend.getTextColor());
            canvas.drawText(label, x + form + formToText, y - metrics.ascent, textPaint);
            if (vertical) {
                y += lineHeight + ySpace;
            } else {
                x += form + formToText + textPaint.measureText(label) + xSpace;
            }
        }
    }

    private boolean isValid(Highlight h) {
        return h != null && data != null
                && h.getDataSetIndex() >= 0 && h.getDataSetIndex() < data.getDataSetCount()
                && h.getX() >= 0
                && (int) h.getX() < data.getDataSetByIndex(h.getDataSetIndex()).getEntryCount();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (data == null) {
            return super.onTouchEvent(event);
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = x;
                downY = y;
                lastX = x;
                lastY = y;
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                float slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
                if (Math.hypot(x - downX, y - downY) > slop) {
                    dragging = true;
                }
                if (dragging) {
                    onDrag(lastX, lastY, x, y);
                    lastX = x;
                    lastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (!dragging && highlightPerTapEnabled) {
                    Highlight tapped = getHighlightAt(x, y);
                    boolean sameAsBefore = tapped != null && highlight != null
                            && tapped.getX() == highlight.getX()
                            && tapped.getDataSetIndex() == highlight.getDataSetIndex();
                    highlight = sameAsBefore ? null : tapped;
                    invalidate();
                }
                if (!dragging) {
                    performClick();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
