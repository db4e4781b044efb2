/*
 * Shows and hides the soft keyboard through the InputMethodManager system service; neither method
 * keeps any state.
 */
package com.belvira.reader.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class KeyboardUtils {

    public static void hideKeyboard(Context context, EditText editText) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the EditText's window token, so it closes the keyboard for the window that view
        // belongs to.
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Shows the keyboard for the view that has the focus in this activity.
     */
    public static void showKeyboard(Context context) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        View focused = context instanceof Activity ? ((Activity) context).getCurrentFocus() : null;
        if (focused != null) {
            manager.showSoftInput(focused, InputMethodManager.SHOW_IMPLICIT);
        } else {
            // With no focused view the keyboard is toggled, so if it is already open this call
            // closes it.
            manager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }
}
