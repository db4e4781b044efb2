/*
 * Loads the content of one store tab for the sex value given at construction: recommendation
 * groups, a free-books list and paged ranking books. loadRecommends and refreshRecommends share
 * requestRecommend, which sends sex to the main recommend endpoint and also starts loadFreeBooks.
 * Each load or refresh therefore issues two requests whose results reach the view separately.
 * loadMoreBooks advances the shared page counter and restores it from lastPage on failure.
 * refreshRecommends resets page to 0 so paging starts over.
 */
package com.belvira.modules.presenter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.belvira.modules.contract.StoreChildContracts;
import com.belvira.modules.contract.StoreChildContracts.StoreChildView;
import com.belvira.modules.model.Book;
import com.belvira.modules.model.BookSegment;
import com.belvira.modules.model.RecommendGroup;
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
 * Ranking and recommendation screen for one sex value fixed at construction. page starts at 0, so
 * the first loadMoreBooks requests page 1.
 */
public class StoreChildPresenter<V extends StoreChildView>
        extends StoreChildContracts.StoreChildPresenter<V> {
    /**
     * Sent as the sex parameter on both recommend and ranking requests; set only in the
     * constructor.
     */
    private int sex;

    private int page = 0;
    /**
     * Page value before the latest change, kept for rollback; refreshRecommends and loadMoreBooks
     * both write it.
     */
    private int lastPage = 0;

    public StoreChildPresenter(V view, int sex) {
        super(view);
        this.sex = sex;
    }

    /**
     * Loads the main recommendation groups. An empty result after filtering is reported through
     * showLoadError, the same way as a server message.
     */
    @Override
    public void loadRecommends() {
        requestRecommend(new SilentObserver<String>() {
            @Override
            public void onNext(String json) {
                super.onNext(json);

                JSONObject object = JsonUtils.parseJsonObject(json);

                int code = JsonUtils.getInt(object, "code");
                String msg = JsonUtils.getString(object, "msg");
                JSONArray data = JsonUtils.getJsonArray(object, "data");

                if (code == 1) {
                    List<RecommendGroup> groups = parseRecommendGroups(data);
                    // The group list is empty when data is missing, when every entry is not an
                    // object, or when every group has no recommends.
                    if (CollectionUtils.isNullOrEmpty(groups))
                        view.showLoadError("服务器数据为空");
                    else view.showRecommendGroups(groups);
                } else view.showLoadError(msg);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.showLoadError("网络连接错误，检查网络连接后重试！");
            }
        });
    }

    /**
     * Reload. page returns to 0 so the next loadMoreBooks fetches page 1 again. Only a network error
     * restores the earlier page; a failing code leaves it at 0.
     */
    @Override
    public void refreshRecommends() {
        // Saved before the reset so that a network error can restore the old page.
        lastPage = page;
        page = 0;
        requestRecommend(new SilentObserver<String>() {
            @Override
            public void onNext(String json) {
                super.onNext(json);
                JSONObject object = JsonUtils.parseJsonObject(json);
                int code = JsonUtils.getInt(object, "code");
                String msg = JsonUtils.getString(object, "msg");
                JSONArray data = JsonUtils.getJsonArray(object, "data");

                if (code == 1) {
                    List<RecommendGroup> groups = parseRecommendGroups(data);
                    if (CollectionUtils.isNullOrEmpty(groups))
                        view.showRefreshError("服务器数据为空");
                    else view.showRefreshedGroups(groups);
                } else view.showRefreshError(msg);
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                page = lastPage;
                view.showRefreshError("网络连接错误，检查网络连接后重试！");
            }
        });
    }

    @Override
    public void loadMoreBooks() {
        lastPage = page;
        // Example: after construction or a refresh page is 0, so this request asks for page 1.
        page++;

        Map<String, String> params = new HashMap<>();
        // type is always 2 for this ranking request; only sex and page vary.
        params.put("type", String.valueOf(2));
        params.put("sex", String.valueOf(sex));
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(20));
        ApiClient.getOnMain("/rank/getRankList1",
                ApiClient.buildParams(CollectionUtils.toJson(params)))
                .subscribe(new SilentObserver<String>() {
                    @Override
                    public void onNext(String json) {
                        super.onNext(json);
                        JSONObject object = JsonUtils.parseJsonObject(json);
                        int code = JsonUtils.getInt(object, "code");
                        String msg = JsonUtils.getString(object, "msg");
                        JSONArray dataList = JsonUtils.getJsonArray(object, "data");

                        if (code == 1) {
                            List<Book> books = new ArrayList<>();
                            for (int i = 0; CollectionUtils.isNotNull(dataList) && i < dataList.length(); i++) {
                                JSONObject data_item = JsonUtils.getJsonObject(dataList, i);

                                // Entries that are not JSON objects are skipped, so fewer books
                                // than array entries can come back.
                                if (data_item != null) {
                                    Book book = new Book();
                                    book.id = JsonUtils.getString(data_item, "wid");
                                    book.title = JsonUtils.getString(data_item, "title");
                                    book.author = JsonUtils.getString(data_item, "author");
                                    book.image = JsonUtils.getString(data_item, "h_cover");
                                    book.finish = JsonUtils.getInt(data_item, "is_finish");
                                    book.desc = JsonUtils.getString(data_item, "sort_description");
                                    books.add(book);
                                }
                            }
                            // Whether more pages exist depends only on page < 9, not on how many
                            // books came back. Page 8 reports more; page 9 reports the end.
                            view.appendBooks(books, page < 9);
                        } else {
                            // Roll back so the next loadMoreBooks asks for this same page again.
                            page = lastPage;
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
    public void loadFreeBooks() {
        // Neither onError nor a non-1 code is handled here, so in those cases showFreeBooks is not
        // called.
        ApiClient.getOnMain("/free/getFreeList",
                ApiClient.buildParams(""))
                .subscribe(new SilentObserver<String>() {
                    @Override
                    public void onNext(String json) {
                        super.onNext(json);

                        JSONObject object = JsonUtils.parseJsonObject(json);
                        int code = JsonUtils.getInt(object, "code");
                        JSONArray dataList = JsonUtils.getJsonArray(object, "data");

                        if (code == 1) {
                            List<BookSegment> segments = new ArrayList<>();
                            for (int i = 0; CollectionUtils.isNotNull(dataList) && i < dataList.length(); i++) {
                                JSONObject data = JsonUtils.getJsonObject(dataList, i);

                                // Each array index becomes one BookSegment carrying the server's
                                // start and end integers.
                                BookSegment segment = new BookSegment();
                                segment.id = JsonUtils.getString(data, "wid");
                                segment.title = JsonUtils.getString(data, "title");
                                segment.image = JsonUtils.getString(data, "h_cover");
                                segment.start = JsonUtils.getInt(data, "start");
                                segment.end = JsonUtils.getInt(data, "end");
                                segments.add(segment);
                            }

                            // Called on code 1 even when the segment list is empty.
                            view.showFreeBooks(segments);
                        }
                    }
                });
    }

    private void requestRecommend(SilentObserver<String> observer) {
        Map<String, String> params = new HashMap<>();
        params.put("sex", String.valueOf(sex));
        ApiClient.getOnMain("/recommend/getMainRecommend",
                ApiClient.buildParams(CollectionUtils.toJson(params)))
                .subscribe(observer);

        // Free books are fetched again with every recommend request, including refreshes.
        loadFreeBooks();
    }

    @NonNull
    private List<RecommendGroup> parseRecommendGroups(@Nullable JSONArray array) {
        List<RecommendGroup> mGroups = new ArrayList<>();
        for (int i = 0; CollectionUtils.isNotNull(array) && i < array.length(); i++) {
            JSONObject group = JsonUtils.getJsonObject(array, i);
            if (group != null) {
                RecommendGroup res = RecommendGroup.parse(group);
                // Groups with an empty recommends list are dropped, so a response in which every
                // group is empty counts as no data.
                if (!res.recommends.isEmpty()) mGroups.add(res);
            }
        }

        return mGroups;
    }
}
