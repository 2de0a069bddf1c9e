/*
 * Chart marker that shows the highlighted entry's y value as a whole-number percentage just above
 * the touched point. The layout passed in must contain a text view with id tvContent.
 */
package com.renbetro.prediksi_bola.app.utils;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.renbetro.prediksi_bola.app.R;

import java.text.DecimalFormat;

public class ChartMarkerView extends MarkerView {

    private final AppCompatTextView contentTextView;
    private final DecimalFormat valueFormat;

    public ChartMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);

        contentTextView = findViewById(R.id.tvContent);
        // The pattern has no fraction digits, so 57.6 prints as 58 and the text reads "58 %".
        valueFormat = new DecimalFormat("##0");
    }

    @Override
    public void refreshContent(Entry entry, Highlight highlight) {
        // The text is set before the base call, so the base class works with the updated content.
        contentTextView.setText(String.format("%s %%", valueFormat.format(entry.getY())));
        super.refreshContent(entry, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Centers the marker horizontally on the point and lifts it 10 pixels above it. For
        // example, a 120 by 40 view gives an offset of (-60, -50).
        return new MPPointF(-(getWidth() / 2), -getHeight() - 10);
    }
}
