// Stand-in for the HtmlTextView library (org.sufficientlysecure:html-textview), written for this
// app from its callers: a TextView that shows HTML through HtmlCompat (legacy mode). Each
// <table>...</table> is replaced by the DrawTableLinkSpan's link text in its color; a tap on it
// runs a fresh ClickableTableSpan holding that table's HTML. A tap on a link calls the
// OnClickATagListener (or opens the link when none is set).
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BulletSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlTextView extends TextView {

    // Each table becomes a link to this prefix plus the table's index, resolved after parsing.
    private static final String TABLE_HREF = "htmltextview-table:";
    private static final Pattern TABLE_TAG = Pattern.compile("<(/?)table\\b[^>]*>", Pattern.CASE_INSENSITIVE);

    private ClickableTableSpan clickableTableSpan;
    private DrawTableLinkSpan drawTableLinkSpan = new DrawTableLinkSpan();
    private OnClickATagListener onClickATagListener;
    private float listIndentPx = -1;

    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HtmlTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setClickableTableSpan(ClickableTableSpan clickableTableSpan) {
        this.clickableTableSpan = clickableTableSpan;
    }

    public void setDrawTableLinkSpan(DrawTableLinkSpan drawTableLinkSpan) {
        this.drawTableLinkSpan = drawTableLinkSpan != null ? drawTableLinkSpan : new DrawTableLinkSpan();
    }

    public void setOnClickATagListener(OnClickATagListener onClickATagListener) {
        this.onClickATagListener = onClickATagListener;
    }

    // Gap in pixels between a list item's bullet and its text.
    public void setListIndentPx(float listIndentPx) {
        this.listIndentPx = listIndentPx;
    }

    public void setHtml(String html, Html.ImageGetter imageGetter) {
        List<String> tables = new ArrayList<>();
        String source = html == null ? "" : html;
        if (clickableTableSpan != null) {
            source = replaceTables(source, tables);
        }
        Spanned spanned = HtmlCompat.fromHtml(source, HtmlCompat.FROM_HTML_MODE_LEGACY, imageGetter, null);
        SpannableStringBuilder text = new SpannableStringBuilder(spanned);

        // Linkify drops URLSpans, so links and table links get spans of their own.
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            int flags = text.getSpanFlags(span);
            text.removeSpan(span);
            int table = tableIndex(span.getURL(), tables.size());
            if (table >= 0) {
                ClickableTableSpan tableSpan = clickableTableSpan.newInstance();
                tableSpan.setTableHtml(tables.get(table));
                text.setSpan(tableSpan, start, end, flags);
                // Set after the clickable span, so its color wins over the link color.
                text.setSpan(new ForegroundColorSpan(drawTableLinkSpan.getTextColor()), start, end, flags);
            } else {
                text.setSpan(new ATagSpan(span.getURL()), start, end, flags);
            }
        }

        if (listIndentPx >= 0) {
            for (BulletSpan span : text.getSpans(0, text.length(), BulletSpan.class)) {
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                int flags = text.getSpanFlags(span);
                text.removeSpan(span);
                text.setSpan(new BulletSpan(Math.round(listIndentPx)), start, end, flags);
            }
        }

        // Legacy mode ends blocks with blank lines; drop the ones at the end.
        int length = text.length();
        while (length > 0 && Character.isWhitespace(text.charAt(length - 1))) {
            length--;
        }
        text.delete(length, text.length());

        setMovementMethod(LinkMovementMethod.getInstance());
        setText(text);
    }

    // Replaces each outermost table (nested ones are kept inside it) by a link to its index.
    private String replaceTables(String html, List<String> tables) {
        StringBuilder out = new StringBuilder();
        Matcher matcher = TABLE_TAG.matcher(html);
        int depth = 0;
        int copied = 0;
        int tableStart = 0;
        while (matcher.find()) {
            if (matcher.group(1).isEmpty()) {
                if (depth++ == 0) {
                    tableStart = matcher.start();
                }
            } else if (depth > 0 && --depth == 0) {
                out.append(html, copied, tableStart);
                appendTableLink(out, html.substring(tableStart, matcher.end()), tables);
                copied = matcher.end();
            }
        }
        if (depth > 0) {
            // An unclosed table runs to the end of the HTML.
            out.append(html, copied, tableStart);
            appendTableLink(out, html.substring(tableStart), tables);
        } else {
            out.append(html, copied, html.length());
        }
        return out.toString();
    }

    private void appendTableLink(StringBuilder out, String tableHtml, List<String> tables) {
        out.append("<p><a href=\"").append(TABLE_HREF).append(tables.size()).append("\">")
                .append(TextUtils.htmlEncode(String.valueOf(drawTableLinkSpan.getTableLinkText())))
                .append("</a></p>");
        tables.add(tableHtml);
    }

    private static int tableIndex(String href, int tableCount) {
        if (href == null || !href.startsWith(TABLE_HREF)) {
            return -1;
        }
        try {
            int index = Integer.parseInt(href.substring(TABLE_HREF.length()));
            return index < tableCount ? index : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private class ATagSpan extends ClickableSpan {

        private final String href;

        ATagSpan(String href) {
            this.href = href;
        }

        @Override
        public void onClick(View widget) {
            if (onClickATagListener != null) {
                onClickATagListener.onClick(widget, href);
            } else {
                new URLSpan(href).onClick(widget);
            }
        }
    }
}
