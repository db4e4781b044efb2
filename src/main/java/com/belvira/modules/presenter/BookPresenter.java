/*
 * Sends reader requests to the server for book details, whole-book and chapter purchases, the
 * chapter catalog, recommendations and video rewards, and turns each JSON reply's "code" field
 * into a call on the inherited ReadView. Each request builds a small string map, serializes it
 * with CollectionUtils.toJson and wraps it with ApiClient.buildParams before calling
 * ApiClient.getOnMain. The static chapter methods skip the view: they read chapter text from
 * CatalogCache and pass it to a chapter observer that reports to a PageLoader, or fetches the
 * chapter when the cached text is empty. CatalogCache is the shared store for catalogs and chapter
 * text, and User.getUser() supplies the uid for purchase, reward and chapter requests.
 */
package com.belvira.modules.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.text.TextUtils;

import io.reactivex.disposables.Disposable;

import com.belvira.modules.contract.ReadContracts.ReadPresenter;
import com.belvira.modules.contract.ReadContracts.ReadView;
import com.belvira.modules.database.BookRepository;
import com.belvira.modules.database.SyncActions;
import com.belvira.modules.model.Book;
import com.belvira.modules.model.RecommendItem;
import com.belvira.modules.model.SimpleItem;
import com.belvira.modules.model.User;
import com.belvira.modules.widgets.read.PageLoader;
import com.belvira.reader.callback.ApiClient;
import com.belvira.reader.callback.SilentObserver;
import com.belvira.reader.session.CatalogCache;
import com.belvira.reader.util.CollectionUtils;
import com.belvira.reader.util.DateTimes;
import com.belvira.reader.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 阅读页Presenter
 */

public class BookPresenter<V extends ReadView> extends ReadPresenter<V> {

    public BookPresenter(V view) {
        // The view given here is stored by ReadPresenter and is the one every callback below
        // reports to.
        super(view);
    }

    /**
     * Fetches the book's info and writes the returned fields onto the same Book instance the
     * caller passed in, so the caller sees them without a return value. Only code 1 changes the
     * book, saves it and calls showBookInfo. Any other code leaves the book and the view
     * untouched.
     */
    @Override
    public void loadBookInfo(@NonNull final Book book) {
        // The map capacity matches the number of keys put in it, here one; the other requests
        // follow the same pattern.
        Map<String, String> map = new HashMap<>(1);
        map.put("bookid", book.id);
        // Only the book id is sent, with no uid, so this request does not depend on the current
        // user as the purchase calls do.
        ApiClient.getOnMain("/book/getBookInfo", ApiClient.buildParams(CollectionUtils.toJson(map)))
                .subscribe(new SilentObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        JSONObject jsonObject = JsonUtils.parseJsonObject(s);
                        int code = JsonUtils.getInt(jsonObject, "code");
                        if (code == 1) {
                            // Each field is overwritten unconditionally, so a key absent from
                            // "data" replaces the old value with whatever JsonUtils returns for
                            // it.
                            JSONObject json = JsonUtils.getJsonObject(jsonObject, "data");
                            book.image = JsonUtils.getString(json, "h_cover");
                            book.title = JsonUtils.getString(json, "title");
                            book.author = JsonUtils.getString(json, "author");
                            book.desc = JsonUtils.getString(json, "sort_description");
                            book.finish = JsonUtils.getInt(json, "is_finish");
                            book.word = JsonUtils.getString(json, "word");
                            book.classify = JsonUtils.getString(json, "classify");
                            // persist the refreshed book info in the background
                            ApiClient.subscribeIo(emitter -> {
                                BookRepository.saveBook(book);
                            }).subscribe();
                            // showBookInfo takes no argument, so the new values reach the view
                            // only through the shared Book instance.
                            view.showBookInfo();
                        }
                    }

                    // Only the base handling runs on failure; the view gets no callback.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    /**
     * Sends the user id and bookId. Code 0 calls showRecharge, code 1 calls showPurchased, and
     * any other code shows the server's "msg". The caller's observer only ever gets onSubscribe
     * and onComplete, never onNext or onError. It cannot tell success from failure, so it suits
     * lifecycle handling only.
     */
    @Override
    public void requestBuyBook(@NonNull String bookId, @NonNull SilentObserver<Void> observer) {
        Map<String, String> map = new HashMap<>(2);
        // The uid is read from the current user when the request is built, so it is fixed into the
        // request from that point.
        map.put("uid", User.getUser().id);
        map.put("bookid", bookId);
        ApiClient.getOnMain("/chapter/doAll", ApiClient.buildParams(CollectionUtils.toJson(map)))
                .subscribe(new SilentObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        JSONObject jsonObject = JsonUtils.parseJsonObject(s);
                        int code = JsonUtils.getInt(jsonObject, "code");
                        if (code == 0) {
                            view.showRecharge();
                        } else if (code == 1) {
                            view.showPurchased();
                        } else {
                            view.showPurchaseError(JsonUtils.getString(jsonObject, "msg"));
                        }
                    }

                    // The Disposable goes to the caller without calling super.onSubscribe, unlike
                    // loadChapterRecommend, so the caller rather than the base observer receives
                    // the handle for cancelling this request.
                    @Override
                    public void onSubscribe(Disposable d) {
                        observer.onSubscribe(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A fixed network-error message, the same escaped string used by the other
                        // network-error handlers here, is shown in place of server text.
                        view.showPurchaseError("\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5\u540e\u91cd\u8bd5\uff01");
                    }

                    @Override
                    public void onComplete() {
                        observer.onComplete();
                    }
                });
    }

    /**
     * Reads the catalog stored by a successful loadCatalog; no network call is made.
     */
    @Override
    public void loadLocalCatalog(@NonNull String book) {
        // Whatever loadCatalogs returns for a book that was never cached is passed straight to
        // showLocalCatalog without a check.
        List<SimpleItem> list = CatalogCache.loadCatalogs(book);
        view.showLocalCatalog(list);
    }

    /**
     * loadPrevChapter, loadNextChapter, showChapter and cacheChapter share one shape. Each reads the
     * cached text, then hands it to an observer that shows it or fetches it. They differ only in
     * which PageLoader callback is driven, and cacheChapter drives none.
     */
    public static void loadPrevChapter(@NonNull final String book, @NonNull String chapter,
                                      @NonNull final PageLoader loader) {
        // The emitted text may be empty, and ChapterReadObserver treats an empty value as not
        // cached. Its constructor takes loader, chapter, book in that order.
        ApiClient.<String>subscribeMain(e -> {
            String content = CatalogCache.readText(book, chapter);
            e.onNext(content);
        }).subscribe(new ChapterReadObserver(loader, chapter, book));
    }

    /**
     * Fetches the chapter list for a book. The observer is optional here, so lifecycle forwarding
     * is guarded by null checks, unlike the purchase methods where it is required.
     */
    @Override
    public void loadCatalog(@NonNull final String book, @Nullable SilentObserver<Void> observer) {
        Map<String, String> map = new HashMap<>(1);
        map.put("bookid", book);
        ApiClient.getOnMain("/catalog/getCatalogList", ApiClient.buildParams(CollectionUtils.toJson(map)))
                .subscribe(new SilentObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        JSONObject jsonObject = JsonUtils.parseJsonObject(s);
                        int code = JsonUtils.getInt(jsonObject, "code");
                        if (code == 1) {
                            // Each array entry becomes a SimpleItem holding "id", "title" and the
                            // "isvip" flag as vip.
                            List<SimpleItem> list = new ArrayList<>();
                            JSONArray jsonArray = JsonUtils.getJsonArray(jsonObject, "data");
                            // The null check is part of the loop condition, so a missing "data"
                            // array gives an empty list that is still saved and shown; an array of
                            // three entries gives three items in server order.
                            for (int i = 0; CollectionUtils.isNotNull(jsonArray) && i < jsonArray.length(); i++) {
                                SimpleItem item = new SimpleItem();
                                JSONObject object = JsonUtils.getJsonObject(jsonArray, i);
                                item.id = JsonUtils.getString(object, "id");
                                item.title = JsonUtils.getString(object, "title");
                                item.vip = JsonUtils.getInt(object, "isvip");
                                list.add(item);
                            }
                            // The cache is written before the view is updated; loadLocalCatalog later
                            // reads this same list.
                            CatalogCache.saveCatalogs(book, list);
                            // The view receives the same list instance that was just cached.
                            view.showCatalog(list);
                        } else {
                            // Any code other than 1 reports the server's message and leaves the
                            // cached catalog as it was.
                            view.showCatalogError(JsonUtils.getString(jsonObject, "msg"));
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        if (CollectionUtils.isNotNull(observer)) {
                            observer.onSubscribe(d);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // On a network error the caller's observer has seen onSubscribe but gets
                        // no onComplete, because RxJava ends a stream with either onError or
                        // onComplete.
                        view.showCatalogError("\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5\u540e\u91cd\u8bd5\uff01");
                    }

                    @Override
                    public void onComplete() {
                        if (CollectionUtils.isNotNull(observer)) {
                            observer.onComplete();
                        }
                    }
                });
    }

    /**
     * Unlike most requests here, onNext does not call super.onNext and there is no onError
     * override, so a failed request reaches only SilentObserver's own handling.
     */
    @Override
    public void loadChapterEndRecommends(@NonNull final String book) {
        Map<String, String> map = new HashMap<>(1);
        map.put("bookid", book);
        ApiClient.getOnMain("/chapter/recommend", ApiClient.buildParams(CollectionUtils.toJson(map)))
                .subscribe(new SilentObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        JSONObject jsonObject = JsonUtils.parseJsonObject(s);
                        int code = JsonUtils.getInt(jsonObject, "code");
                        if (code == 1) {
                            List<RecommendItem> list = new ArrayList<>();
                            JSONArray jsonArray = JsonUtils.getJsonArray(jsonObject, "data");
                            for (int i = 0; CollectionUtils.isNotNull(jsonArray) && i < jsonArray.length(); i++) {
                                JSONObject json = JsonUtils.getJsonObject(jsonArray, i);
                                // Null entries are skipped rather than added as empty items;
                                // RecommendItem.parse does the field mapping.
                                if (CollectionUtils.isNotNull(json)) {
                                    list.add(RecommendItem.parse(json));
                                }
                            }
                            // With no usable entries, or with any code other than 1, the view is
                            // not called at all, so it cannot tell an empty result from a failed
                            // request.
                            if (CollectionUtils.isNotEmpty(list)) {
                                view.showChapterEndRecommends(book, list);
                            }
                        }
                    }
                });
    }

    /**
     * Buys a chapter, sending autoBuy as "auto" with the value 1 or 0. Code handling and observer
     * forwarding match requestBuyBook, so here too the observer learns nothing about the outcome.
     */
    @Override
    public void requestBuyChapter(@NonNull String bookId, @NonNull String chapterId, boolean autoBuy, @NonNull SilentObserver<Void> observer) {
        Map<String, String> map = new HashMap<>(4);
        map.put("uid", User.getUser().id);
        map.put("bookid", bookId);
        map.put("chapterid", chapterId);
        // autoBuy is sent as "1" for true and "0" for false.
        map.put("auto", String.valueOf(autoBuy ? 1 : 0));
        ApiClient.getOnMain("/chapter/doDingyue", ApiClient.buildParams(CollectionUtils.toJson(map)))
                .subscribe(new SilentObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        JSONObject jsonObject = JsonUtils.parseJsonObject(s);
                        int code = JsonUtils.getInt(jsonObject, "code");
                        if (code == 0) {
                            view.showRecharge();
                        } else if (code == 1) {
                            view.showPurchased();
                        } else {
                            view.showPurchaseError(JsonUtils.getString(jsonObject, "msg"));
                        }
                    }

                    @Override
                    public void onComplete() {
                        observer.onComplete();
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        observer.onSubscribe(d);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showPurchaseError("\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5\u540e\u91cd\u8bd5\uff01");
                    }
                });
    }

    /**
     * Next-chapter counterpart of loadPrevChapter: ChapterLoadObserver reports through
     * onNextChapterLoaded, and its network reply is handled by ChapterInfoLoadObserver.
     */
    public static void loadNextChapter(@NonNull final String book, @NonNull String chapterId,
                                   @NonNull final PageLoader loader) {
        ApiClient.<String>subscribeMain(e -> {
            String content = CatalogCache.readText(book, chapterId);
            e.onNext(content);
        }).subscribe(new ChapterLoadObserver(loader, chapterId, book));
    }

    @Override
    public void requestVideoReward() {
        // The request carries the uid and the value of DateTimes.nowSeconds() as a string.
        Map<String, String> map = new HashMap<>(2);
        map.put("uid", User.getUser().id);
        map.put("time", String.valueOf(DateTimes.nowSeconds()));
        ApiClient.getOnMain("/reward/reward", ApiClient.buildParams(CollectionUtils.toJson(map)))
                .subscribe(new SilentObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        JSONObject jsonObject = JsonUtils.parseJsonObject(s);
                        int code = JsonUtils.getInt(jsonObject, "code");
                        if (code == 1) {
                            JSONObject json = JsonUtils.getJsonObject(jsonObject, "data");
                            // On success the amount is "money" from data and the message is empty;
                            // for example data {"money": 50} gives showVideoReward(true, 50, "").
                            view.showVideoReward(true, JsonUtils.getInt(json, "money"), "");
                        } else {
                            // Failure replies and network errors both pass false with amount 0, so
                            // only the message tells them apart.
                            view.showVideoReward(false, 0, JsonUtils.getString(jsonObject, "msg"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // As with the purchase calls, no reply means the view still hears of the
                        // failure through showVideoReward.
                        super.onError(e);
                        view.showVideoReward(false, 0, "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5\u540e\u91cd\u8bd5\uff01");
                    }
                });
    }

    @Override
    public void loadChapterRecommend(@NonNull final String book, String chapterId, @NonNull SilentObserver<Void> observer) {
        Map<String, String> map = new HashMap<>(2);
        map.put("bookid", book);
        map.put("chapterid", chapterId);
        ApiClient.getOnMain("/chapter/dialog", ApiClient.buildParams(CollectionUtils.toJson(map)))
                .subscribe(new SilentObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Unlike the purchase requests, super.onSubscribe runs before the
                        // Disposable is forwarded to the caller.
                        super.onSubscribe(d);
                        observer.onSubscribe(d);
                    }

                    @Override
                    public void onComplete() {
                        observer.onComplete();
                    }

                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        JSONObject jsonObject = JsonUtils.parseJsonObject(s);
                        int code = JsonUtils.getInt(jsonObject, "code");
                        if (code == 1) {
                            JSONObject json = JsonUtils.getJsonObject(jsonObject, "data");
                            // A single RecommendItem is built from data, with "wid" used as the
                            // book id.
                            RecommendItem item = new RecommendItem();
                            item.book = new Book();
                            item.book.id = JsonUtils.getString(json, "wid");
                            item.book.title = JsonUtils.getString(json, "title");
                            item.book.image = JsonUtils.getString(json, "h_cover");
                            // The recommendation is shown only for a non-empty book id that
                            // SyncActions.isOnShelf reports as not on the shelf; for example wid
                            // "" or a book already on the shelf produces no view call.
                            if (!TextUtils.isEmpty(item.book.id) && !SyncActions.isOnShelf(item.book.id)) {
                                view.showChapterRecommend(book, chapterId, item);
                            }
                        }
                    }
                });
    }

    /**
     * Parsed like loadChapterEndRecommends, with the same empty-list rule, for showBackRecommends.
     */
    @Override
    public void loadBackRecommends(@NonNull final String book) {
        Map<String, String> map = new HashMap<>(1);
        map.put("bookid", book);
        // Same parsing as the chapter-end list but against another endpoint; here too onNext skips
        // super.onNext and no onError is overridden.
        ApiClient.getOnMain("/recommend/backRecommend", ApiClient.buildParams(CollectionUtils.toJson(map)))
                .subscribe(new SilentObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        JSONObject jsonObject = JsonUtils.parseJsonObject(s);
                        int code = JsonUtils.getInt(jsonObject, "code");
                        if (code == 1) {
                            List<RecommendItem> list = new ArrayList<>();
                            JSONArray jsonArray = JsonUtils.getJsonArray(jsonObject, "data");
                            for (int i = 0; CollectionUtils.isNotNull(jsonArray) && i < jsonArray.length(); i++) {
                                JSONObject json = JsonUtils.getJsonObject(jsonArray, i);
                                if (CollectionUtils.isNotNull(json)) {
                                    list.add(RecommendItem.parse(json));
                                }
                            }
                            if (CollectionUtils.isNotEmpty(list)) {
                                view.showBackRecommends(book, list);
                            }
                        }
                    }
                });
    }

    /**
     * Current-chapter variant: ChapterShowObserver reports every outcome through onChapterResult.
     */
    public static void showChapter(@NonNull final String book, @NonNull String chapter,
                                   @NonNull final PageLoader loader) {
        ApiClient.<String>subscribeMain(e -> {
            String content = CatalogCache.readText(book, chapter);
            e.onNext(content);
        }).subscribe(new ChapterShowObserver(loader, chapter, book));
    }

    /**
     * No PageLoader is involved; ChapterCacheObserver takes book before chapter, the reverse of
     * the other chapter observers' id order.
     */
    public static void cacheChapter(@NonNull final String book, @NonNull String chapter) {
        ApiClient.<String>subscribeMain(e -> {
            String content = CatalogCache.readText(book, chapter);
            e.onNext(content);
        }).subscribe(new ChapterCacheObserver(book, chapter));

    }
}
