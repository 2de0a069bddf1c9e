// Stand-in for the HtmlTextView library (org.sufficientlysecure:html-textview), written for this
// app from its callers: the span a tap on a table's link text runs. HtmlTextView gets a fresh one
// per table from newInstance() and gives it that table's HTML.
package org.sufficientlysecure.htmltextview;

import android.text.style.ClickableSpan;

public abstract class ClickableTableSpan extends ClickableSpan {

    private String tableHtml;

    public abstract ClickableTableSpan newInstance();

    public String getTableHtml() {
        return tableHtml;
    }

    public void setTableHtml(String tableHtml) {
        this.tableHtml = tableHtml;
    }
}
