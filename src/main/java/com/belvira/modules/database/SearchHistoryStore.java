/*
 * Reads and writes saved search history rows through the search-history DAO of the shared
 * DatabaseHelper. Save, delete and list run on the calling thread, print any SQL or null-pointer
 * failure and swallow it. Clearing is handed to ApiClient.subscribeIo and subscribed with no
 * observer, so the caller gets neither a result nor an error from it.
 */
package com.belvira.modules.database;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.belvira.modules.model.SearchHistory;
import com.belvira.reader.callback.ApiClient;

import java.sql.SQLException;
import java.util.List;

/** 搜索记录仓储。 */
public class SearchHistoryStore {

    /**
     * The history's text is passed as the key. A null history raises a NullPointerException, which is
     * caught.
     */
    public static void deleteHistory(SearchHistory history) {
        try {
            DatabaseHelper.getInstance().getSearchHistoryDao().deleteById(history.text);
        } catch (SQLException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ordered by the id column. Returns null on error.
     */
    public static List<SearchHistory> listHistories() {
        try {
            return DatabaseHelper.getInstance().getSearchHistoryDao()
                    .queryBuilder()
                    .orderBy("id", false)
                    .query();
        } catch (SQLException | NullPointerException e) {
            e.printStackTrace();
        }
        // A failed query gives null, while a query with no rows gives an empty list, so callers
        // must check for both.
        return null;
    }

    /**
     * An exception from the clear skips onComplete.
     */
    public static void clearHistories() {
        ApiClient.subscribeIo(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // The delete builder has no where clause, so every history row is removed.
                DatabaseHelper.getInstance().getSearchHistoryDao().deleteBuilder().delete();
                emitter.onComplete();
            }
        }).subscribe();
    }

    public static void saveHistory(SearchHistory history) {
        try {
            // createOrUpdate updates the row whose id already exists. The text serves as the key
            // in deleteHistory, so saving the same search text twice leaves one row.
            DatabaseHelper.getInstance().getSearchHistoryDao().createOrUpdate(history);
        } catch (SQLException | NullPointerException e) {
            e.printStackTrace();
        }
    }
}
