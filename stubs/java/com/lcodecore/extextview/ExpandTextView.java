// Stand-in for com.lcodecore extextview's ExpandTextView (not served): a text view that folds long text in the
// original; the app only sets its text, so this is a plain TextView.
package com.lcodecore.extextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class ExpandTextView extends TextView {

    public ExpandTextView(Context context) {
        super(context);
    }

    public ExpandTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
