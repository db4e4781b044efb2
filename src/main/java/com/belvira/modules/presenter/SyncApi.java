/*
 * Exchanges bookshelf, reading-log and account data with the server through static calls that
 * share the logged-in User. Most calls return at once when no user is logged in, while quickLogin
 * runs only in that case. fetchCollectionList saves the server shelf through SyncActions and, only
 * after that succeeds, calls syncReadLogs. That pulls the first page of reading logs into
 * BookRepository and ProgressStore and then sends a notification. The upload calls all post
 * shelf-action JSON to "/collection/reportList". The callback-taking calls reduce each reply to
 * "SUCCESS" or the server's message and pass subscribe, error and completion on to the caller.
 */
package com.belvira.modules.presenter;

import androidx.annotation.Nullable;

import android.text.TextUtils;

import io.reactivex.disposables.Disposable;

import com.umeng.commonsdk.utils.UMUtils;
import com.belvira.modules.database.BookRepository;
import com.belvira.modules.database.ProgressStore;
import com.belvira.modules.database.SyncActions;
import com.belvira.modules.model.Book;
import com.belvira.modules.model.BookShelfItem;
import com.belvira.modules.model.ReadProgress;
import com.belvira.modules.model.User;
import com.belvira.reader.common.ApplicationX;
import com.belvira.reader.common.ReaderActions;
import com.belvira.reader.callback.ApiClient;
import com.belvira.reader.callback.SilentObserver;
import com.belvira.reader.util.CollectionUtils;
import com.belvira.reader.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class SyncApi {

    /**
     * Within this file it is called only from fetchCollectionList, after a successful collection
     * reply and that method's login check.
     */
    static void syncReadLogs() {
        fetchReadLogList();
    }

    public static void uploadCollectionCache(final @Nullable SilentObserver<String> callback) {
        // With no user there is nothing to upload, so the caller gets "SUCCESS" through onNext
        // alone. onSubscribe and onComplete are not called on this path or the empty-actions path.
        if (!User.isLoginState()) {
            if (CollectionUtils.isNotNull(callback)) {
                callback.onNext("SUCCESS");
            }
            return;
        }
        String actions = SyncActions.pendingActionsJson();
        // TextUtils.isEmpty is true for both null and "", so no pending actions gives the same
        // immediate "SUCCESS" without a request.
        if (TextUtils.isEmpty(actions)) {
            if (CollectionUtils.isNotNull(callback)) {
                callback.onNext("SUCCESS");
            }
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("uid", User.getUser().id);
        map.put("data", actions);
        ApiClient.postOnMain("/collection/reportList",
                ApiClient.buildParams(CollectionUtils.toJson(map))).subscribe(new SilentObserver<String>() {
            @Override
            public void onNext(String resultStr) {
                super.onNext(resultStr);
                String result;
                JSONObject resultObj = JsonUtils.parseJsonObject(resultStr);
                int code = JsonUtils.getInt(resultObj, "code");
                // Pending actions are cleared only after code 1, so a rejected upload keeps them
                // for the next call.
                if (code == 1) {
                    SyncActions.clearUploadedActions();
                    result = "SUCCESS";
                } else {
                    // Callers tell success from failure by comparing the string with "SUCCESS".
                    // Anything else is the server's own message.
                    result = JsonUtils.getString(resultObj, "msg");
                }
                if (CollectionUtils.isNotNull(callback)) {
                    callback.onNext(result);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                // The Disposable is handed to the callback so the caller can cancel the request it
                // did not create itself.
                if (CollectionUtils.isNotNull(callback)) {
                    callback.onSubscribe(d);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The error is passed to the caller after the base observer's own handling runs.
                if (CollectionUtils.isNotNull(callback)) {
                    callback.onError(e);
                }
            }

            @Override
            public void onComplete() {
                if (CollectionUtils.isNotNull(callback)) {
                    callback.onComplete();
                }
            }
        });
    }

    private static void fetchReadLogList() {
        Map<String, String> map = new HashMap<>();
        map.put("uid", User.getUser().id);
        // Only the first 20 log entries are requested, so older reading history is never pulled
        // into local storage here.
        map.put("page", "1");
        map.put("limit", "20");
        ApiClient.getOnMain("/readlog/getReadLogList",
                ApiClient.buildParams(CollectionUtils.toJson(map))).subscribe(new SilentObserver<String>() {
            @Override
            public void onNext(String resultStr) {
                super.onNext(resultStr);
                JSONObject result = JsonUtils.parseJsonObject(resultStr);
                int code = JsonUtils.getInt(result, "code");
                JsonUtils.getString(result, "msg");
                JSONObject data = JsonUtils.getJsonObject(result, "data");
                if (code == 1) {
                    JSONArray array = JsonUtils.getJsonArray(data, "data");
                    for (int i = 0; CollectionUtils.isNotNull(array) && i < array.length(); i++) {
                        JSONObject bookObj = JsonUtils.getJsonObject(array, i);
                        // Null entries are skipped instead of ending the loop.
                        if (bookObj != null) {
                            Book book = new Book();
                            book.id = JsonUtils.getString(bookObj, "bid");
                            book.title = JsonUtils.getString(bookObj, "title");
                            book.author = JsonUtils.getString(bookObj, "author");
                            book.image = JsonUtils.getString(bookObj, "h_cover");
                            book.desc = JsonUtils.getString(bookObj, "description");
                            book.finish = JsonUtils.getInt(bookObj, "is_finish");

                            book.progress = new ReadProgress();
                            book.progress.id = book.id;
                            book.progress.time = JsonUtils.getInt(bookObj, "create_time");
                            JSONObject curr = JsonUtils.getJsonObject(bookObj, "curr");
                            String chapterTitle = JsonUtils.getString(curr, "title");
                            // Takes the first run of digits that does not begin with 0 and turns
                            // it into a zero-based chapter index. For example, "Chapter 12" gives
                            // "12" and chapter 11. A title with no such digits leaves the chapter
                            // as ReadProgress sets it.
                            Pattern p = Pattern.compile("[1-9][0-9]*");
                            Matcher m = p.matcher(chapterTitle);
                            if (m.find()) {
                                String chapter = m.group();
                                book.progress.chapter = CollectionUtils.parseIntOrZero(chapter) - 1;
                            }
                            // The book and its progress are stored separately, linked by the same
                            // id that was set on the progress above.
                            BookRepository.saveBook(book);
                            ProgressStore.saveProgress(book.progress);
                        }
                    }
                    // The notification is sent once after the whole loop, even when the array is
                    // empty, but not when the code is not 1.
                    ReaderActions.notifyReadLogsSynced();
                }
            }
        });
    }

    public static void fetchCollectionList() {
        if (!User.isLoginState()) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("uid", User.getUser().id);
        // Only page 1 is asked for, with no limit, so the page size is whatever the server
        // defaults to.
        map.put("page", "1");
        ApiClient.getOnMain("/collection/getCollectionList",
                ApiClient.buildParams(CollectionUtils.toJson(map))).subscribe(new SilentObserver<String>() {
            @Override
            public void onNext(String resultStr) {
                super.onNext(resultStr);
                JSONObject result = JsonUtils.parseJsonObject(resultStr);
                int code = JsonUtils.getInt(result, "code");
                JSONObject data = JsonUtils.getJsonObject(result, "data");
                if (code == 1) {
                    JSONArray array = JsonUtils.getJsonArray(data, "data");
                    List<BookShelfItem> books = new ArrayList<>();
                    for (int i = 0; CollectionUtils.isNotNull(array) && i < array.length(); i++) {
                        JSONObject bookObj = JsonUtils.getJsonObject(array, i);
                        if (CollectionUtils.isNotNull(bookObj)) {
                            Book book = new Book();
                            book.id = JsonUtils.getString(bookObj, "bid");
                            book.title = JsonUtils.getString(bookObj, "title");
                            book.author = JsonUtils.getString(bookObj, "author");
                            book.image = JsonUtils.getString(bookObj, "h_cover");
                            book.desc = JsonUtils.getString(bookObj, "description");
                            book.finish = JsonUtils.getInt(bookObj, "is_finish");

                            BookShelfItem item = BookShelfItem.create(book);
                            books.add(item);
                        }
                    }
                    // The shelf is stored before the reading-log request starts, so the logs are
                    // saved into an already refreshed shelf.
                    SyncActions.persistAndSyncBooks(books);
                    syncReadLogs();
                }
            }
        });
    }

    public static void uploadCollection(BookShelfItem item) {
        if (!User.isLoginState()) {
            return;
        }
        // Builds the action JSON for this one item. If it comes back empty, no request is sent.
        String actions = SyncActions.actionJson(item);
        if (TextUtils.isEmpty(actions)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("uid", User.getUser().id);
        map.put("data", actions);
        // The reply is ignored through a plain SilentObserver, and unlike uploadCollectionCache
        // this calls post, not postOnMain.
        ApiClient.post("/collection/reportList",
                ApiClient.buildParams(CollectionUtils.toJson(map))).subscribe(new SilentObserver<>());
    }

    public static void reportReadLog(String bookid, String chapterid) {
        if (!User.isLoginState()) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("uid", User.getUser().id);
        map.put("bookid", bookid);
        map.put("chapterid", chapterid);
        // Sends the reading position without waiting for or checking the reply.
        ApiClient.get("/readlog/readLog",
                ApiClient.buildParams(CollectionUtils.toJson(map))).subscribe(new SilentObserver<>());
    }

    public static void quickLogin() {
        // Runs only without a logged-in user. It creates the account on the server and fills in
        // the shared User.
        if (User.isLoginState()) {
            return;
        }
        Map<String, String> map = new HashMap<>(2);
        map.put("cps", "5");
        // The "cid" value is the install channel read from UMUtils, not a category id as in the
        // listing requests.
        map.put("cid", UMUtils.getChannel(ApplicationX.getInstance()));
        ApiClient.getOnMain("/login/kuaisu",
                ApiClient.buildParams(CollectionUtils.toJson(map))).subscribe(new SilentObserver<String>() {
            @Override
            public void onNext(String resultStr) {
                super.onNext(resultStr);
                JSONObject result = JsonUtils.parseJsonObject(resultStr);
                int code = JsonUtils.getInt(result, "code");
                JSONObject data = JsonUtils.getJsonObject(result, "data");
                if (code == 1) {
                    User user = User.getUser();
                    // The server-issued id is stored here, while fetchUserInfo keeps the existing
                    // id and refreshes only the profile fields.
                    user.id = JsonUtils.getString(data, "id");
                    user.nickname = JsonUtils.getString(data, "nickname");
                    user.cover = JsonUtils.getString(data, "cover");
                    user.sex = JsonUtils.getInt(data, "sex");
                    user.vip = JsonUtils.getInt(data, "vip");
                    user.money = JsonUtils.getInt(data, "money");
                    user.voucher = JsonUtils.getInt(data, "voucher");
                    // The visitor flag is true only when the server sends exactly 1.
                    user.visitor = JsonUtils.getInt(data, "visitor") == 1;
                    // The user is saved before notifyLogin, so listeners that react to the login
                    // find the new user already stored.
                    User.save();
                    ReaderActions.notifyLogin();
                }
            }
        });
    }

    public static void fetchUserInfo(final @Nullable SilentObserver<String> callback) {
        // A logged-out call returns without touching the callback, so the caller gets no onNext,
        // onError or onComplete.
        if (!User.isLoginState()) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("uid", User.getUser().id);
        ApiClient.getOnMain("/user/getUserInfo",
                ApiClient.buildParams(CollectionUtils.toJson(map))).subscribe(new SilentObserver<String>() {
            @Override
            public void onNext(String resultStr) {
                super.onNext(resultStr);
                String result;
                JSONObject resultObj = JsonUtils.parseJsonObject(resultStr);
                int code = JsonUtils.getInt(resultObj, "code");
                JSONObject data = JsonUtils.getJsonObject(resultObj, "data");
                if (code == 1) {
                    User user = User.getUser();
                    user.nickname = JsonUtils.getString(data, "nickname");
                    user.cover = JsonUtils.getString(data, "cover");
                    user.sex = JsonUtils.getInt(data, "sex");
                    user.vip = JsonUtils.getInt(data, "vip");
                    user.money = JsonUtils.getInt(data, "money");
                    user.voucher = JsonUtils.getInt(data, "voucher");
                    user.visitor = JsonUtils.getInt(data, "visitor") == 1;
                    User.save();
                    result = "SUCCESS";
                } else {
                    // On failure the stored user is left unchanged and the caller receives the
                    // server's message instead of "SUCCESS".
                    result = JsonUtils.getString(resultObj, "msg");
                }
                if (CollectionUtils.isNotNull(callback)) {
                    callback.onNext(result);
                }
            }

            @Override
            public void onSubscribe(Disposable d) {
                if (CollectionUtils.isNotNull(callback)) {
                    callback.onSubscribe(d);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (CollectionUtils.isNotNull(callback)) {
                    callback.onError(e);
                }
            }

            @Override
            public void onComplete() {
                if (CollectionUtils.isNotNull(callback)) {
                    callback.onComplete();
                }
            }
        });
    }

    public static void uploadCollections(List<BookShelfItem> books, @Nullable SilentObserver<String> obs) {
        // As in uploadCollection, no login or no actions means no request, and `obs` is never
        // called.
        if (!User.isLoginState()) {
            return;
        }
        String actions = SyncActions.toJsonArray(books);
        if (TextUtils.isEmpty(actions)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("uid", User.getUser().id);
        map.put("data", actions);
        Map<String, String> params = ApiClient.buildParams(CollectionUtils.toJson(map));
        // A null `obs` is replaced with a plain SilentObserver, so subscribe always receives a
        // non-null observer.
        SilentObserver<String> observer = obs == null ? new SilentObserver<String>() : obs;
        ApiClient.post("/collection/reportList", params).subscribe(observer);
    }

    /**
     * Each of these four getters returns a fixed string literal with no lookup or user state
     * involved.
     */
    public static String getIdOne() {
        return "AD_SLOT_ID_PLACEHOLDER_1";
    }

    public static String getIdTwo() {
        return "AD_SLOT_ID_PLACEHOLDER_2";
    }

    public static String getIdThree() {
        return "AD_SLOT_ID_PLACEHOLDER_3";
    }

    public static String getIdFour() {
        return "AD_SLOT_ID_PLACEHOLDER_4";
    }
}
