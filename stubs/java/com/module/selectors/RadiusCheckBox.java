// Stand-in for the com.module.selectors views (no published artifact): a check box with rounded-corner styling in
// the original; the app calls only the plain View API on it, so this is the plain CheckBox.
package com.module.selectors;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

public class RadiusCheckBox extends CheckBox {

    public RadiusCheckBox(Context context) {
        super(context);
    }

    public RadiusCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
