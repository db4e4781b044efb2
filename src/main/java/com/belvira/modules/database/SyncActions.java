package com.belvira.modules.database;

import a.a.i0;
import a.a.j0;

import c.a.d0;
import c.a.e0;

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

    /**
     * The item goes to the local action table before the upload starts.
     */
    public static void saveAndUpload(BookShelfItem item) {
        deleteAction(item);
        SyncApi.uploadCollection(item);
    }

    /**
     * Returns null on any error.
     */
    @j0
    public static List<BookShelfItem> listRecentBooks() {
        try {
            b.c.a.g.k<BookShelfItem, String> queryBuilder = DatabaseHelper.getInstance()
                    .getActionDao().l();
            queryBuilder.h().a("action", 1);
            List<BookShelfItem> items = queryBuilder.p();
            // Must run before the sort, which reads each item's book.progress.time.
            CollectionUtils.forEachIndexed(items, (item, index, list) ->
                    item.loadBookWithProgress());
            // Later progress time sorts first, so the most recently read book leads.
            Collections.sort(items, ((o1, o2) ->
                    o2.book.progress.time - o1.book.progress.time));
            return items;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Gives "" on error or when there are no rows, never "[]".
     */
    @i0
    public static String pendingActionsJson() {
        String actions = "";
        try {
            b.c.a.g.k<BookShelfItem, String> actionBuilder = DatabaseHelper.getInstance()
                    .getActionDao().l();
            List<BookShelfItem> items = actionBuilder.p();
            actions = toJsonArray(items);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return actions;
    }

    /**
     * Items are stored locally first, so they stay queued if the upload fails.
     */
    public static void uploadActions(@i0 List<BookShelfItem> actions) {
        saveEach(actions);
        SyncApi.uploadCollections(actions, new SilentObserver<String>() {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                JSONObject result = JsonUtils.parseJsonObject(s);
                int code = JsonUtils.getInt(result, "code");
                // Only code 1 clears the pending rows; any other reply keeps them for a later
                // retry.
                if (code == 1) {
                    uploadPending();
                }
            }
        });
    }

    /**
     * Output example for two items: [{"id":"a","action":1},{"id":"b","action":2}]. Null or empty
     * input gives "" rather than "[]".
     */
    @i0
    public static String toJsonArray(@i0 List<BookShelfItem> items) {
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

    /**
     * The table is cleared before the local cache. If the table call throws, the cache is left as
     * it was.
     */
    public static void clearAllActions() {
        ApiClient.subscribeIo(new e0<Boolean>() {
            @Override
            public void a(d0<Boolean> emitter) throws Exception {
                DatabaseHelper.getInstance().getActionDao().p().i();
                ReaderActions.clearLocalCache();
                emitter.onComplete();
            }
        }).E();
    }

    public static void uploadPending() {
        ApiClient.subscribeMain(new e0<Object>() {
            @Override
            public void a(d0<Object> emitter) throws Exception {
                try {
                    b.c.a.g.d_2<BookShelfItem, String> deleteBuilder = DatabaseHelper.getInstance()
                            .getActionDao().p();
                    // Works on rows by their action value 1.
                    deleteBuilder.h().g("action", 1);
                    deleteBuilder.i();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Reached even when the delete fails, because the catch above swallows the error.
                emitter.onComplete();
            }
        }).subscribe(new SilentObserver<>());
    }

    private static void saveEach(List<BookShelfItem> items) {
        CollectionUtils.forEachIndexed(items, (item, index, list) ->
                deleteAction(item));
    }

    /**
     * Each item's action row is written before its book.
     */
    public static void persistAndSyncBooks(List<BookShelfItem> items) {
        ApiClient.subscribeMain(new e0<Object>() {
            @Override
            public void a(d0<Object> emitter) throws Exception {
                CollectionUtils.forEachIndexed(items, (item, index, list) -> {
                    deleteAction(item);
                    BookRepository.saveBook(item.book);
                });
                emitter.onComplete();
            }
        }).subscribe(new SilentObserver<Object>() {
            @Override
            public void onComplete() {
                // Runs only once every item has been processed.
                ReaderActions.clearLocalCache();
            }
        });
    }

    /**
     * Same element shape as toJsonArray, wrapped in a one-element array. Gives "" on
     * JSONException.
     */
    @i0
    public static String actionJson(@i0 BookShelfItem action) {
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

    /**
     * True only when the query returns a row. Any error reads as false.
     */
    public static boolean isActionPending(String bookId) {
        try {
            final b.c.a.g.k<BookShelfItem, String> queryBuilder = DatabaseHelper.getInstance()
                    .getActionDao().l();
            queryBuilder.h()
                    .a("id", bookId)
                    .a()
                    .a("action", 1);
            BookShelfItem book = queryBuilder.q();
            // Both the id and the action conditions are applied.
            return CollectionUtils.isNotNull(book);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Despite the name, the item is passed to the action DAO as is. Errors are printed and
     * swallowed.
     */
    private static void deleteAction(BookShelfItem item) {
        try {
            DatabaseHelper.getInstance().getActionDao().m(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
