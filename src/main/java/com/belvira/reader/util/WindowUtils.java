/*
 * Sets how a window's system bars look by combining window flags with system UI visibility flags.
 * The two status bar variants share one private path and differ only in the flags they pass.
 */
package com.belvira.reader.util;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class WindowUtils {

    /**
     * Transparent status bar with the content drawn under it, and dark status icons where the
     * system has them (API 23 and above).
     */
    public static void setTransparentBarsLight(Window window) {
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
        // The light status bar flag exists only from API 23, so older versions keep their default
        // icons.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        setTransparentStatusBar(window, flags);
    }

    public static void setTranslucentStatusBar(Window window) {
        setTransparentStatusBar(window, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    /**
     * Sticky immersive mode: status and navigation bars hidden until swiped in.
     */
    public static void setImmersiveFullscreen(Window window) {
        // setSystemUiVisibility replaces all the flags, so each of these methods overrides
        // whatever another one set before.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private static void setTransparentStatusBar(Window window, int systemUiFlags) {
        // FLAG_TRANSLUCENT_STATUS must be off and FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS on for
        // setStatusBarColor to take effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.getDecorView().setSystemUiVisibility(systemUiFlags);
    }
}
