/*
 * Fills the bookshelf screen from three server recommendation lists and from local storage. Three
 * methods call the same recommend endpoint with different rid values and parse each data entry
 * with RecommendItem.parse. They call the view only when the code is 1 and the parsed list is
 * non-empty, so an empty or failed response leaves the view uncalled. loadShelfBooks instead reads
 * recent books and the last read book from local stores inside a subscribeMain body, then hands
 * both to the view in onNext. No method overrides onError, so failures are not reported to the
 * view.
 */
package com.belvira.modules.presenter;

import com.belvira.modules.contract.MainShelfContracts;
import com.belvira.modules.database.ProgressStore;
import com.belvira.modules.database.SyncActions;
import com.belvira.modules.model.Book;
import com.belvira.modules.model.BookShelfItem;
import com.belvira.modules.model.RecommendItem;
import com.belvira.reader.callback.ApiClient;
import com.belvira.reader.callback.SilentObserver;
import com.belvira.reader.util.CollectionUtils;
import com.belvira.reader.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecommendPresenter<V extends MainShelfContracts.MainShelfView> extends MainShelfContracts.MainShelfPresenter<V> {

    public RecommendPresenter(V view) {
        super(view);
    }

    @Override
    public void loadBanners() {
        // In this class, rid 119 feeds the banners, 122 the recommended books and 123 the text
        // banners.
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("rid", "119");
        Map<String, String> params = ApiClient.buildParams(CollectionUtils.toJson(stringStringMap));
        ApiClient.getOnMain("/recommend/getRecommend", params).subscribe(new SilentObserver<String>() {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                JSONObject jsonObject = JsonUtils.parseJsonObject(s);
                int code = JsonUtils.getInt(jsonObject, "code");
                JSONArray array = JsonUtils.getJsonArray(jsonObject, "data");
                if (code == 1) {
                    List<RecommendItem> items = new ArrayList<>();
                    // A null data array leaves the loop at once, giving an empty list and no view
                    // call.
                    for (int index = 0; CollectionUtils.isNotNull(array) && index < array.length(); index++) {
                        JSONObject item = JsonUtils.getJsonObject(array, index);
                        if (item != null) {
                            RecommendItem recommend = RecommendItem.parse(item);
                            items.add(recommend);
                        }
                    }

                    // Skipping an empty list means showBanners is never called with zero items.
                    if (CollectionUtils.isNotEmpty(items)) {
                        view.showBanners(items);
                    }
                }
            }
        });
    }

    @Override
    public void loadRecommendBooks() {
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("rid", "122");
        Map<String, String> params = ApiClient.buildParams(CollectionUtils.toJson(stringStringMap));
        ApiClient.getOnMain("/recommend/getRecommend", params).subscribe(new SilentObserver<String>() {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                JSONObject jsonObject = JsonUtils.parseJsonObject(s);
                int code = JsonUtils.getInt(jsonObject, "code");
                JSONArray array = JsonUtils.getJsonArray(jsonObject, "data");
                if (code == 1) {
                    List<BookShelfItem> mItems = new ArrayList<>();
                    for (int index = 0; CollectionUtils.isNotNull(array) && index < array.length(); index++) {
                        JSONObject item = JsonUtils.getJsonObject(array, index);
                        if (CollectionUtils.isNotNull(item)) {
                            RecommendItem recommend = RecommendItem.parse(item);
                            // Only items with linkType 0 become shelf entries. Others are dropped,
                            // so the list shown can be shorter than data.
                            if (recommend.linkType == 0) {
                                BookShelfItem child = BookShelfItem.create(recommend.book);
                                // Every entry built here gets type 1; what that value means is
                                // decided in BookShelfItem.
                                child.type = 1;
                                mItems.add(child);
                            }
                        }
                    }

                    if (CollectionUtils.isNotEmpty(mItems)) {
                        view.showRecommendBooks(mItems);
                    }
                }
            }
        });
    }


    @Override
    public void loadTextBanners() {
        Map<String, String> stringStringMap = new HashMap<>();
        stringStringMap.put("rid", "123");
        Map<String, String> params = ApiClient.buildParams(CollectionUtils.toJson(stringStringMap));
        ApiClient.getOnMain("/recommend/getRecommend", params).subscribe(new SilentObserver<String>() {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                JSONObject jsonObject = JsonUtils.parseJsonObject(s);
                int code = JsonUtils.getInt(jsonObject, "code");
                JSONArray array = JsonUtils.getJsonArray(jsonObject, "data");
                if (code == 1) {
                    List<RecommendItem> items = new ArrayList<>();
                    for (int index = 0; CollectionUtils.isNotNull(array) && index < array.length(); index++) {
                        JSONObject item = JsonUtils.getJsonObject(array, index);
                        if (item != null) {
                            RecommendItem recommend = RecommendItem.parse(item);
                            items.add(recommend);
                        }
                    }

                    if (CollectionUtils.isNotEmpty(items)) {
                        // Reached only with at least one parsed item, matching the other two
                        // recommend loaders.
                        view.showTextBanners(items);
                    }
                }
            }
        });
    }

    @Override
    public void loadShelfBooks() {
        // items and book are final locals shared between two places. The subscribe body fills
        // them, and onNext reads them after emitter.onNext fires, so onNext sees the filled
        // values.
        final List<BookShelfItem> items = new ArrayList<>();

        // Starts as an empty Book and takes lastBook's fields through copy, so it stays as it was
        // built when no last book is stored.
        final Book book = new Book();
        ApiClient.subscribeMain(new io.reactivex.ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<Boolean> emitter) throws Exception {
                List<BookShelfItem> temps = SyncActions.listRecentBooks();
                if (CollectionUtils.isNotEmpty(temps)) {
                    items.addAll(temps);
                }
                Book lastBook = ProgressStore.loadLastBook();
                if (CollectionUtils.isNotNull(lastBook)) {
                    book.copy(lastBook);
                }
                // Emits a single true only as a signal. The data travels through the captured
                // items and book, not through the emitted value.
                emitter.onNext(true);
            }
        }).subscribe(new SilentObserver<Boolean>() {
            @Override
            public void onNext(Boolean s) {
                super.onNext(s);
                // Passes null for the last book when it is not valid, so the view receives either
                // a usable book or nothing.
                if (book.isValid()) {
                    view.showShelfBooks(items, book);
                } else {
                    view.showShelfBooks(items, null);
                }
            }
        });
    }
}
