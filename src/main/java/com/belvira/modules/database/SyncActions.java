/*
 * Stores shelf actions as BookShelfItem rows in the action DAO and syncs them with the server
 * through SyncApi. Rows with action 1 are the ones listRecentBooks and isOnShelf select and the
 * ones clearUploadedActions keeps. An upload first saves every item locally, and a response with
 * code 1 deletes all rows whose action is not 1. Actions are serialized as JSON arrays of
 * id/action objects. Database work is wrapped in ApiClient.subscribeIo or subscribeMain, and
 * exceptions are mostly printed and swallowed.
 */
package com.belvira.modules.database;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.belvira.modules.model.BookShelfItem;
import com.belvira.modules.presenter.SyncApi;
import com.belvira.reader.common.ReaderActions;
import com.belvira.reader.callback.ApiClient;
import com.belvira.reader.callback.SilentObserver;
import com.belvira.reader.util.CollectionUtils;
import com.belvira.reader.util.JsonUtils;

import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 书架同步动作工具。 */
public class SyncActions {

    public static void saveAndUpload(BookShelfItem item) {
        saveAction(item);
        // Saved locally before the upload, so the row exists even if the upload fails.
        SyncApi.uploadCollection(item);
    }

    @Nullable
    public static List<BookShelfItem> listRecentBooks() {
        try {
            com.j256.ormlite.stmt.QueryBuilder<BookShelfItem, String> queryBuilder = DatabaseHelper.getInstance()
                    .getActionDao().queryBuilder();
            // Only rows with action 1 are read. Each item then loads its book with progress so
            // that the sort below can read book.progress.time.
            queryBuilder.where().eq("action", 1);
            List<BookShelfItem> items = queryBuilder.query();
            CollectionUtils.forEachIndexed(items, (item, index, list) ->
                    item.loadBookWithProgress());
            // Comparing o2 before o1 sorts by descending time; for example, times 100 and 300 put
            // 300 first. If any item lacks a book or progress, the exception is caught below and
            // null is returned instead of a list.
            Collections.sort(items, ((o1, o2) ->
                    o2.book.progress.time - o1.book.progress.time));
            return items;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @NonNull
    public static String pendingActionsJson() {
        // The empty string is returned both when there are no rows and when the query fails.
        String actions = "";
        try {
            com.j256.ormlite.stmt.QueryBuilder<BookShelfItem, String> actionBuilder = DatabaseHelper.getInstance()
                    .getActionDao().queryBuilder();
            // Reads all rows, whatever their action value.
            List<BookShelfItem> items = actionBuilder.query();
            actions = toJsonArray(items);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return actions;
    }

    public static void uploadActions(@NonNull List<BookShelfItem> actions) {
        // Persisted before the request, so the actions are still in the table if the upload does
        // not succeed.
        saveEach(actions);
        SyncApi.uploadCollections(actions, new SilentObserver<String>() {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                JSONObject result = JsonUtils.parseJsonObject(s);
                int code = JsonUtils.getInt(result, "code");
                // Only a code of 1 clears rows; any other code leaves them in place.
                if (code == 1) {
                    clearUploadedActions();
                }
            }
        });
    }

    @NonNull
    public static String toJsonArray(@NonNull List<BookShelfItem> items) {
        // A null or empty list yields an empty string, not "[]".
        if (CollectionUtils.isNullOrEmpty(items))
            return "";
        final JSONArray actions = new JSONArray();
        CollectionUtils.forEachIndexed(items, (item, index, list) -> {
            JSONObject action = new JSONObject();
            action.put("id", item.id)
                    .put("action", item.action);
            actions.put(action);
        });
        return actions.toString();
    }

    public static void clearAllActions() {
        ApiClient.subscribeIo(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Deletes every action row, including those with action 1, and only then calls
                // ReaderActions.notifyShelfSynced().
                DatabaseHelper.getInstance().getActionDao().deleteBuilder().delete();
                ReaderActions.notifyShelfSynced();
                emitter.onComplete();
            }
        }).subscribe();
    }

    public static void clearUploadedActions() {
        ApiClient.subscribeMain(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                try {
                    com.j256.ormlite.stmt.DeleteBuilder<BookShelfItem, String> deleteBuilder = DatabaseHelper.getInstance()
                            .getActionDao().deleteBuilder();
                    // Keeps the rows with action 1 and deletes all others. The catch ensures
                    // onComplete is still reached if the delete fails.
                    deleteBuilder.where().ne("action", 1);
                    deleteBuilder.delete();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                emitter.onComplete();
            }
        }).subscribe(new SilentObserver<>());
    }

    private static void saveEach(List<BookShelfItem> items) {
        CollectionUtils.forEachIndexed(items, (item, index, list) ->
                saveAction(item));
    }

    public static void persistAndSyncBooks(List<BookShelfItem> items) {
        ApiClient.subscribeMain(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                // Saves each item's action row and its book row; both save methods swallow their
                // own errors, so the loop continues past a failing item. notifyShelfSynced runs
                // only in onComplete, after every item has been attempted.
                CollectionUtils.forEachIndexed(items, (item, index, list) -> {
                    saveAction(item);
                    BookRepository.saveBook(item.book);
                });
                emitter.onComplete();
            }
        }).subscribe(new SilentObserver<Object>() {
            @Override
            public void onComplete() {
                ReaderActions.notifyShelfSynced();
            }
        });
    }

    @NonNull
    public static String actionJson(@NonNull BookShelfItem action) {
        try {
            final JSONArray actions = new JSONArray();
            final JSONObject obj = new JSONObject();
            obj.put("id", action.id)
                    .put("action", action.action);
            actions.put(obj);
            return actions.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static boolean isOnShelf(String bookId) {
        try {
            final com.j256.ormlite.stmt.QueryBuilder<BookShelfItem, String> queryBuilder = DatabaseHelper.getInstance()
                    .getActionDao().queryBuilder();
            // Matches this id only when its action is 1, so a row for the same id with another
            // action counts as not on the shelf.
            queryBuilder.where()
                    .eq("id", bookId)
                    .and()
                    .eq("action", 1);
            BookShelfItem book = queryBuilder.queryForFirst();
            return CollectionUtils.isNotNull(book);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The item is passed to the action DAO as is. Errors are printed and
     * swallowed.
     */
    private static void saveAction(BookShelfItem item) {
        try {
            // createOrUpdate keys on the item's id, so a later action for the same id replaces the
            // earlier row.
            DatabaseHelper.getInstance().getActionDao().createOrUpdate(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
