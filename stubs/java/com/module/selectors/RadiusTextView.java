// Stand-in for the com.module.selectors views (no published artifact): a text view with rounded-corner styling in
// the original; the app calls only the plain View API on it, so this is the plain TextView.
package com.module.selectors;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class RadiusTextView extends TextView {

    public RadiusTextView(Context context) {
        super(context);
    }

    public RadiusTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
