// Stand-in for the SubtitleCollapsingToolbarLayout library
// (com.google.android.material.appbar.SubtitleCollapsingToolbarLayout), written for this app from
// its callers, which call setTitle and setSubtitle. Material 1.14's CollapsingToolbarLayout
// already keeps a subtitle and draws it under the title, expanded and collapsed, so this class
// only adds the constructors; setSubtitle(CharSequence) and getSubtitle() are inherited.
package com.google.android.material.appbar;

import android.content.Context;
import android.util.AttributeSet;

public class SubtitleCollapsingToolbarLayout extends CollapsingToolbarLayout {

    public SubtitleCollapsingToolbarLayout(Context context) {
        super(context);
    }

    public SubtitleCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SubtitleCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
