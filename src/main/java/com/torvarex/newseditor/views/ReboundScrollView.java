/*
 * A ScrollView subclass that adds nothing; its one constructor passes the XML attributes on, so it
 * can be built from a layout.
 */
package com.torvarex.newseditor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * The scroll view of the article form (a plain ScrollView; callers only reset it to the top).
 */
public class ReboundScrollView extends ScrollView {
    public ReboundScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
