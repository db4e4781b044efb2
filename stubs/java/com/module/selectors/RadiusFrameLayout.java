// Stand-in for the com.module.selectors views (no published artifact): a frame layout with rounded-corner styling in
// the original; the app calls only the plain View API on it, so this is the plain FrameLayout.
package com.module.selectors;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RadiusFrameLayout extends FrameLayout {

    public RadiusFrameLayout(Context context) {
        super(context);
    }

    public RadiusFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
