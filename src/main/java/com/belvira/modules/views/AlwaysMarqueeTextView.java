/*
 * A single-line text view whose text scrolls as a marquee even when it does not hold focus,
 * because it always reports itself as focused.
 */
package com.belvira.modules.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AlwaysMarqueeTextView extends AppCompatTextView {

    public AlwaysMarqueeTextView(Context context) {
        this (context, null);
    }

    public AlwaysMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
    }

    @Override
    public boolean isFocused() {
        // TextView only runs the marquee for a focused or selected view, so returning true keeps
        // the text scrolling.
        return true;
    }

}
