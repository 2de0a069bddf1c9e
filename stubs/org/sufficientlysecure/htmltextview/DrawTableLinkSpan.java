// Stand-in for the HtmlTextView library (org.sufficientlysecure:html-textview), written for this
// app from its callers: holds the text HtmlTextView shows in place of each HTML table, and the
// color of that text.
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

    public int getTextColor() {
        return textColor;
    }
}
