/*
 * Keeps a per-day log of reading records. Before a save or a count, it compares today's date with
 * a date stored in shared preferences under a key built from the current user id. When the two
 * differ, it clears the whole read-log table. A count therefore covers only records written since
 * the last date change. The async variants run the same work through ApiClient.subscribeIo, and
 * errors are logged and swallowed.
 */
package com.belvira.modules.database;

import android.content.SharedPreferences;
import android.text.TextUtils;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.belvira.modules.model.ReadRecord;
import com.belvira.modules.model.User;
import com.belvira.reader.callback.ApiClient;
import com.belvira.reader.common.ApplicationX;
import com.belvira.reader.util.DateTimes;
import com.belvira.reader.util.Logger;
import com.belvira.reader.util.PrefsUtils;

import java.sql.SQLException;

/** 用户阅读日志。 */
public class ReadLogManager {

    public static void clearReadLogs() {
        try {
            DatabaseHelper.getInstance().getReadLogDao().deleteBuilder().delete();
        } catch (SQLException | NullPointerException e) {
            Logger.logError(e.getMessage());
        }
    }

    public static void clearReadLogsAsync() {
        ApiClient.subscribeIo(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                clearReadLogs();
            }
        }).subscribe();
    }

    /** 保存用户阅读日志。 */
    public static void saveReadLog(ReadRecord readLog) {
        // The stored date is tracked per user id, but clearReadLogs empties the whole table, not
        // only this user's rows.
        final String date_key = "kLocalReadLogDate_" + User.getUser().id;
        SharedPreferences sp = PrefsUtils.getPropsPrefs(ApplicationX.getInstance());
        String date = PrefsUtils.getString(sp, date_key);
        String today = DateTimes.todayDate();
        // TextUtils.equals treats a missing stored date as unequal to today, so the first save of
        // a new day, or the very first save, clears the table before storing today's date.
        if (!TextUtils.equals(today, date)) {
            clearReadLogs();
            PrefsUtils.putString(sp, date_key, today);
        }

        try {
            // createOrUpdate replaces an existing row with the same id, so re-saving the same
            // record does not add a second entry.
            DatabaseHelper.getInstance().getReadLogDao().createOrUpdate(readLog);
        } catch (SQLException | NullPointerException e) {
            Logger.logError(e.getMessage());
        }
    }

    public static void saveReadLogAsync(ReadRecord log) {
        ApiClient.subscribeIo(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> e) throws Exception {
                saveReadLog(log);
            }
        }).subscribe();
    }

    /** 统计当日某本书已阅读的章节数。 */
    public static int countDistinctChapters(String bookId) {
        final String date_key = "kLocalReadLogDate_" + User.getUser().id;
        SharedPreferences sp = PrefsUtils.getPropsPrefs(ApplicationX.getInstance());
        String date = PrefsUtils.getString(sp, date_key);
        String today = DateTimes.todayDate();
        // Unlike saveReadLog, this path clears the table but does not store today's date. Every
        // count keeps returning 0 and clearing until a save records the date.
        if (!TextUtils.equals(today, date)) {
            clearReadLogs();
            return 0;
        }

        long counted;
        try {
            com.j256.ormlite.stmt.QueryBuilder<ReadRecord, String> queryBuilder = DatabaseHelper.getInstance()
                    .getReadLogDao().queryBuilder();
            queryBuilder.where()
                    .eq("bid", bookId);
            // Counts distinct cid values among this book's rows; for example, rows with cid 5, 5
            // and 7 give 2. The long result is cast to int below.
            counted = queryBuilder.countOf("DISTINCT(cid)");
        } catch (SQLException | NullPointerException e) {
            Logger.logError(e.getMessage());
            return 0;
        }
        return (int) counted;
    }
}
