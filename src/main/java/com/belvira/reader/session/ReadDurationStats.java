/*
 * Accumulates reading time per user for the current day in the props preferences, with keys built
 * from the user id, and reports the total in whole minutes.
 */
package com.belvira.reader.session;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belvira.modules.model.User;
import com.belvira.reader.common.ApplicationX;
import com.belvira.reader.common.ReaderActions;
import com.belvira.reader.util.DateTimes;
import com.belvira.reader.util.PrefsUtils;

public class ReadDurationStats {

    public static void addReadDuration(int duration) {
        String dateKey = "kReadDurationDate_" + User.getUser().id;
        String durationKey = "kReadDuration_" + User.getUser().id;

        final SharedPreferences sp = PrefsUtils.getPropsPrefs(ApplicationX.getInstance());
        String savedDate = PrefsUtils.getString(sp, dateKey);
        String today = DateTimes.todayDate();
        // A stored date other than today starts a new total instead of adding to the old one;
        // every change is announced through ReaderActions.onReadDurationChanged.
        if (TextUtils.equals(savedDate, today)) {
            PrefsUtils.putInt(sp, durationKey, PrefsUtils.getInt(sp, durationKey) + duration);
        } else {
            PrefsUtils.putString(sp, dateKey, today);
            PrefsUtils.putInt(sp, durationKey, duration);
        }
        ReaderActions.onReadDurationChanged();
    }

    public static int getTodayReadMinutes() {
        String dateKey = "kReadDurationDate_" + User.getUser().id;
        String durationKey = "kReadDuration_" + User.getUser().id;

        final SharedPreferences sp = PrefsUtils.getPropsPrefs(ApplicationX.getInstance());
        String savedDate = PrefsUtils.getString(sp, dateKey);
        int seconds = 0;
        if (TextUtils.equals(savedDate, DateTimes.todayDate())) {
            seconds = PrefsUtils.getInt(sp, durationKey);
        }
        // The total is treated as seconds and truncated: 150 plus 29 gives 179, which reports 2
        // minutes; a total saved on another day reports 0.
        return seconds / 60;
    }
}
