/*
 * Current-time readings and date formatting in the device's default locale and time zone, plus
 * fixed day and minute lengths.
 */
package com.belvira.reader.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateTimes {

    public static String todayDate() {
        // A new formatter is made per call because SimpleDateFormat is not thread-safe;
        // ReadDurationStats compares this yyyy-MM-dd text to detect a new day.
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        return day.format(new Date());
    }

    public static long nowMillis() {
        return System.currentTimeMillis();
    }

    public static int nowSeconds() {
        return (int) (System.currentTimeMillis() / 1000L);
    }

    public static String formatNow(String pattern) {
        SimpleDateFormat df = new SimpleDateFormat(pattern, Locale.getDefault());
        return df.format(new Date());
    }

    public static String formatTimestamp(int seconds, String pattern) {
        SimpleDateFormat df = new SimpleDateFormat(pattern, Locale.getDefault());
        // 1000L widens to long before multiplying: 1700000000 seconds times 1000 would overflow
        // int but fits in a long.
        return df.format(new Date(seconds * 1000L));
    }

    public static int secondsPerDay() {
        return 86400;
    }

    public static long millisPerMinute() {
        return 60000L;
    }

}
