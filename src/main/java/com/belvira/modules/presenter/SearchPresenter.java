/*
 * Drives a search screen with two recommendation lists, a locally stored search history and paged
 * search results. loadHotRecommends and loadLatestRecommends call one recommend endpoint with
 * different rid values and show only non-empty lists. The history methods work through
 * SearchHistoryStore: loadHistory and saveHistory read the stored list inside an emitter and show
 * it, while deleteHistory and clearHistory update nothing on screen. searchBooks and
 * loadMoreResults share requestSearch and the page/lastPage pair: searchBooks resets it to 1, and
 * loadMoreResults advances it and rolls it back on failure. Recommendation and history errors
 * never reach the view.
 */
package com.belvira.modules.presenter;

import androidx.annotation.NonNull;

import io.reactivex.disposables.Disposable;

import com.belvira.modules.contract.SearchContracts;
import com.belvira.modules.contract.SearchContracts.SearchView;
import com.belvira.modules.database.SearchHistoryStore;
import com.belvira.modules.model.Book;
import com.belvira.modules.model.RecommendItem;
import com.belvira.modules.model.SearchHistory;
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

/**
 * Presenter for a search view of type V; the inherited view field receives recommendations,
 * history and results.
 */
public class SearchPresenter<V extends SearchView>
        extends SearchContracts.SearchPresenter<V> {
    /**
     * 1-based result page sent with each search request.
     */
    private int page = 1;
    /**
     * Page to restore if a load-more request fails.
     */
    private int lastPage = 1;

    public SearchPresenter(V view) {
        super(view);
    }

    @Override
    public void loadHotRecommends() {
        Map<String, String> params = new HashMap<>();
        // rid picks which recommendation list the endpoint returns; the hot list sends "101".
        params.put("rid", "101");

        ApiClient.getOnMain("/recommend/getRecommend",
                ApiClient.buildParams(CollectionUtils.toJson(params)))
                .subscribe(new SilentObserver<String>() {
                    @Override
                    public void onNext(String json) {
                        super.onNext(json);
                        JSONObject object = JsonUtils.parseJsonObject(json);
                        int code = JsonUtils.getInt(object, "code");
                        JsonUtils.getString(object, "msg");

                        JSONArray array = JsonUtils.getJsonArray(object, "data");

                        // A non-1 code is dropped silently; with no onError override, network
                        // errors also leave the view untouched.
                        if (code == 1) {
                            List<RecommendItem> mRecommendItems = new ArrayList<>();
                            for (int i = 0; CollectionUtils.isNotNull(array) && i < array.length(); i++) {
                                JSONObject item = JsonUtils.getJsonObject(array, i);
                                // Null array entries are skipped before RecommendItem.parse is
                                // called.
                                if (item != null) mRecommendItems.add(RecommendItem.parse(item));
                            }

                            // An empty result does not call showHot, so the view keeps any list it
                            // already shows.
                            if (CollectionUtils.isNotEmpty(mRecommendItems)) {
                                view.showHot(mRecommendItems);
                            }
                        }
                    }
                });
    }

    /**
     * Same as loadHotRecommends but with rid 102, shown through showLatest.
     */
    @Override
    public void loadLatestRecommends() {
        Map<String, String> params = new HashMap<>();
        params.put("rid", "102");

        ApiClient.getOnMain("/recommend/getRecommend",
                ApiClient.buildParams(CollectionUtils.toJson(params)))
                .subscribe(new SilentObserver<String>() {
                    @Override
                    public void onNext(String json) {
                        super.onNext(json);
                        JSONObject object = JsonUtils.parseJsonObject(json);
                        int code = JsonUtils.getInt(object, "code");
                        JsonUtils.getString(object, "msg");

                        JSONArray array = JsonUtils.getJsonArray(object, "data");

                        // As with the hot list, a failing code or a network error shows nothing.
                        if (code == 1) {
                            List<RecommendItem> mRecommendItems = new ArrayList<>();
                            for (int i = 0; CollectionUtils.isNotNull(array) && i < array.length(); i++) {
                                JSONObject item = JsonUtils.getJsonObject(array, i);
                                if (item != null) mRecommendItems.add(RecommendItem.parse(item));
                            }

                            if (CollectionUtils.isNotEmpty(mRecommendItems)) {
                                view.showLatest(mRecommendItems);
                            }
                        }
                    }
                });
    }

    /**
     * Reads the stored history inside the emitter and delivers it through ApiClient.subscribeMain.
     * An empty history emits nothing, so showHistory is not called and the view keeps whatever it
     * showed before.
     */
    @Override
    public void loadHistory() {
        ApiClient.<List<SearchHistory>>subscribeMain(emitter -> {
            List<SearchHistory> mHistoryItems = SearchHistoryStore.listHistories();
            if (CollectionUtils.isNotEmpty(mHistoryItems)) emitter.onNext(mHistoryItems);
            // onComplete follows in both branches, so the stream ends even when nothing was
            // emitted.
            emitter.onComplete();
        }).subscribe(new SilentObserver<List<SearchHistory>>() {
            @Override
            public void onNext(List<SearchHistory> mSearchHistories) {
                super.onNext(mSearchHistories);
                view.showHistory(mSearchHistories);
            }
        });
    }

    @Override
    public void saveHistory(final String name) {
        // The entry is built on the calling thread; the store write and the re-read happen inside
        // the emitter.
        SearchHistory mSearchHistory = new SearchHistory(name);
        ApiClient.<List<SearchHistory>>subscribeMain(emitter -> {
            // Saving before listing means the list read next already includes the new name.
            SearchHistoryStore.saveHistory(mSearchHistory);

            List<SearchHistory> mHistoryItems = SearchHistoryStore.listHistories();
            // If the store still returns nothing, showHistory is not called.
            if (CollectionUtils.isNotEmpty(mHistoryItems)) emitter.onNext(mHistoryItems);
            emitter.onComplete();
        }).subscribe(new SilentObserver<List<SearchHistory>>() {
            @Override
            public void onNext(List<SearchHistory> mSearchHistories) {
                super.onNext(mSearchHistories);
                view.showHistory(mSearchHistories);
            }
        });
    }

    /**
     * Loads the next result page for search. page is raised before the request and restored from
     * lastPage on a failing code or a network error, so a retry asks for the same page. Continues
     * from whatever paging searchBooks last reset.
     */
    @Override
    public void loadMoreResults(String search) {
        lastPage = page;
        page++;

        requestSearch(search, new SilentObserver<String>() {
            @Override
            public void onNext(String json) {
                super.onNext(json);
                JSONObject object = JsonUtils.parseJsonObject(json);
                int code = JsonUtils.getInt(object, "code");
                String msg = JsonUtils.getString(object, "msg");
                JSONObject data = JsonUtils.getJsonObject(object, "data");

                if (code == 1) {
                    // pages is the total for this search, used for the more flag.
                    int pages = JsonUtils.getInt(data, "pages");
                    JSONArray array = JsonUtils.getJsonArray(data, "data");

                    List<Book> books = new ArrayList<>();
                    for (int i = 0; CollectionUtils.isNotNull(array) && i < array.length(); i++) {
                        JSONObject item = JsonUtils.getJsonObject(array, i);

                        if (item != null) {
                            Book book = new Book();
                            book.id = JsonUtils.getString(item, "wid");
                            book.title = JsonUtils.getString(item, "title");
                            book.image = JsonUtils.getString(item, "h_cover");
                            book.author = JsonUtils.getString(item, "author");
                            // Only result pages read sort_description, trimmed, as the book's
                            // description.
                            book.desc = JsonUtils.getString(item, "sort_description").trim();
                            books.add(book);
                        }
                    }

                    // More remains while page is below pages: page 2 of 3 passes true, page 3 of 3
                    // passes false.
                    view.appendSearchResults(books, page < pages);
                } else {
                    page = lastPage;
                    // Failures use showLoadMoreError, so the results already shown stay in place.
                    view.showLoadMoreError(msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                page = lastPage;
                view.showLoadMoreError("网络连接错误，检查网络连接后重试！");
            }
        });
    }

    @Override
    public void deleteHistory(final SearchHistory mSearchHistory) {
        // Subscribing with no observer just runs the delete; the shown history is not refreshed
        // afterwards.
        ApiClient.subscribeIo(emitter -> {
            SearchHistoryStore.deleteHistory(mSearchHistory);
            emitter.onComplete();
        }).subscribe();   //不在乎执行结果
    }

    /**
     * Reads page at call time, so callers set or advance page before calling.
     */
    private void requestSearch(String search, SilentObserver<String> observer) {
        Map<String, String> params = new HashMap<>();
        // The search text is sent as given, with a fixed limit of 20 and order "2".
        params.put("search", search);
        params.put("page", String.valueOf(page));
        params.put("limit", "20");
        params.put("order", "2");
        ApiClient.getOnMain("/search/doSearch",
                ApiClient.buildParams(CollectionUtils.toJson(params)))
                .subscribe(observer);
    }

    @Override
    public void clearHistory() {
        // Unlike deleteHistory, this calls the store directly on the calling thread, with no
        // emitter, and does not update the view.
        SearchHistoryStore.clearHistories();
    }

    /**
     * Starts a new search. Both page counters go back to 1 before the request, so a later
     * loadMoreResults continues from page 2. The caller's observer sees only subscription and
     * completion, while books and messages go to the view.
     */
    @Override
    public void searchBooks(String search, @NonNull SilentObserver<Void> observer) {
        // The chained assignment sets lastPage to 1 and then page to the same value.
        page = lastPage = 1;
        requestSearch(search, new SilentObserver<String>() {
            @Override
            public void onComplete() {
                // Completion is forwarded so the caller can end its own loading state once the
                // request finishes.
                observer.onComplete();
            }

            @Override
            public void onNext(String json) {
                super.onNext(json);
                JSONObject object = JsonUtils.parseJsonObject(json);
                int code = JsonUtils.getInt(object, "code");
                String msg = JsonUtils.getString(object, "msg");
                JSONObject data = JsonUtils.getJsonObject(object, "data");

                if (code == 1) {
                    int pages = JsonUtils.getInt(data, "pages");
                    JSONArray array = JsonUtils.getJsonArray(data, "data");

                    List<Book> books = new ArrayList<>();
                    for (int i = 0; CollectionUtils.isNotNull(array) && i < array.length(); i++) {
                        JSONObject item = JsonUtils.getJsonObject(array, i);

                        if (item != null) {
                            Book book = new Book();
                            book.id = JsonUtils.getString(item, "wid");
                            book.title = JsonUtils.getString(item, "title");
                            book.image = JsonUtils.getString(item, "h_cover");
                            book.author = JsonUtils.getString(item, "author");
                            book.desc = JsonUtils.getString(item, "sort_description").trim();
                            books.add(book);
                        }
                    }
                    // Here page is 1, so the flag is true whenever the search has more than one
                    // page.
                    view.showSearchResults(books, page < pages);
                } else {
                    view.showSearchError(msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A network error goes to showSearchError, with a fixed message, and is not
                // forwarded to the caller's observer.
                view.showSearchError("网络连接错误，检查网络连接后重试！");
            }

            @Override
            public void onSubscribe(Disposable disposable) {
                // Forwarding the Disposable lets the caller cancel the search.
                observer.onSubscribe(disposable);
            }
        });
    }
}
