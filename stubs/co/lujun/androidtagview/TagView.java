// Stand-in for the AndroidTagView library (co.lujun:androidtagview), written for this app from
// its callers: one tappable tag label, and the OnTagClickListener that TagContainerLayout calls.
package co.lujun.androidtagview;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

public class TagView extends TextView {

    public interface OnTagClickListener {

        void onTagClick(int position, String text);

        void onTagLongClick(int position, String text);

        void onTagCrossClick(int position);

        void onSelectedTagDrag(int position, String text);
    }

    /**
     * Look and spacing are fixed in this stub; in the library, TagContainerLayout gives each tag
     * its colors, sizes and padding.
     */
    public TagView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        setPadding(Math.round(12 * density), Math.round(6 * density),
                Math.round(12 * density), Math.round(6 * density));
        setGravity(Gravity.CENTER);
        setSingleLine(true);
        setEllipsize(TextUtils.TruncateAt.END);
        setTextColor(0xFF333333);
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(16 * density);
        background.setColor(0xFFF0F0F0);
        background.setStroke(Math.max(1, Math.round(density)), 0xFFBBBBBB);
        setBackground(background);
    }
}
