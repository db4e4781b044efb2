/*
 * Writes info and error lines to the log under the app's single tag.
 */
package com.belvira.reader.util;

import android.util.Log;

import com.belvira.reader.AppConfig;

public class Logger {

    /**
     * Logged only when AppConfig.DEBUG is on. With no args the text is logged as it is.
     */
    public static void logInfo(String format, Object... args) {
        if (AppConfig.DEBUG) {
            String text = args == null || args.length == 0 ? format : String.format(format, args);
            // String.valueOf turns a null format, given with no args, into the text "null" before
            // logging.
            Log.i(AppConfig.LOG_TAG, String.valueOf(text));
        }
    }

    /**
     * Unlike logInfo, this logs in every build.
     */
    public static void logError(String message) {
        Log.e(AppConfig.LOG_TAG, String.valueOf(message));
    }
}
