/*
 * Resolves a color resource to its ARGB int through ContextCompat, which uses the context's theme
 * where the platform supports it.
 */
package com.belvira.reader.util;

import androidx.annotation.ColorInt;
import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import android.content.Context;

public class ResourceUtils {

    @ColorInt
    public static int getColor(Context context, @ColorRes int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }
}
