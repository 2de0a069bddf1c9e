// Stand-in for the HtmlTextView library (org.sufficientlysecure:html-textview), written for this
// app from its callers: the listener HtmlTextView calls when a link (<a href>) in the HTML is
// tapped. The callers pass method references of the form void onLinkClick(View, String).
package org.sufficientlysecure.htmltextview;

import android.view.View;

public interface OnClickATagListener {

    void onClick(View widget, String href);
}
