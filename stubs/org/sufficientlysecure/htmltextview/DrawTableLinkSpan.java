// Stand-in for the HtmlTextView library (org.sufficientlysecure:html-textview), written for this
// app from its callers: holds the text HtmlTextView shows in place of each HTML table, and the
// color of that text. setTableLinkColor and setTextColor both set the same color.
package org.sufficientlysecure.htmltextview;

import android.graphics.Color;

public class DrawTableLinkSpan {

    private String tableLinkText = "[tap for table]";
    private int textColor = Color.BLUE;

    public void setTableLinkText(String tableLinkText) {
        this.tableLinkText = tableLinkText;
    }

    public String getTableLinkText() {
        return tableLinkText;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTableLinkColor(int color) {
        setTextColor(color);
    }

    public int getTextColor() {
        return textColor;
    }
}
