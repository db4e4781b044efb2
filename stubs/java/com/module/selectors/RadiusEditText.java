// Stand-in for the com.module.selectors views (no published artifact): an edit text with rounded-corner styling in
// the original; the app calls only the plain View API on it, so this is the plain EditText.
package com.module.selectors;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class RadiusEditText extends EditText {

    public RadiusEditText(Context context) {
        super(context);
    }

    public RadiusEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
