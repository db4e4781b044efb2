/*
 * Gives access to two private SharedPreferences files, one for app settings and one for the user's
 * data, plus typed getters and setters that take the file as an argument.
 */
package com.belvira.reader.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {
    private static final String propsPrefsName = "app_props";
    private static final String userPrefsName = "user_info";

    /**
     * App-wide flags, dates and the reader settings.
     */
    public static SharedPreferences getPropsPrefs(Context context) {
        return context.getSharedPreferences(propsPrefsName, Context.MODE_PRIVATE);
    }

    /**
     * Only the logged-in user's fields: logout clears this whole file.
     */
    public static SharedPreferences getUserPrefs(Context context) {
        return context.getSharedPreferences(userPrefsName, Context.MODE_PRIVATE);
    }

    public static String getString(SharedPreferences sp, String key) {
        // Missing keys read as "", 0 or false, so a stored default cannot be told apart from an
        // absent key. A key stored with another type throws ClassCastException.
        return sp.getString(key, "");
    }

    public static int getInt(SharedPreferences sp, String key) {
        return sp.getInt(key, 0);
    }

    public static boolean getBoolean(SharedPreferences sp, String key) {
        return sp.getBoolean(key, false);
    }

    public static void putString(SharedPreferences sp, String key, String value) {
        // apply updates memory at once and writes to disk in the background, so a read right after
        // sees the new value.
        sp.edit().putString(key, value).apply();
    }

    public static void putInt(SharedPreferences sp, String key, int value) {
        sp.edit().putInt(key, value).apply();
    }

    public static void putBoolean(SharedPreferences sp, String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }
}
