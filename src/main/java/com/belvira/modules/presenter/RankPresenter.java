/*
 * Loads ranking book lists and the category tree for a gender and pushes the parsed results to the
 * view. loadRankList and loadMoreRankList share requestRankList, which sends the rank id as type,
 * the gender as sex, the current page and a limit of 20. Both hand a successful array to
 * parseRankBooks, which appends books to the view. The page field is the shared state: only
 * loadMoreRankList advances it, restoring it from previousPage on failure. loadCategories is
 * independent and builds a two-level Category list from the part of the response keyed by the
 * gender.
 */
package com.belvira.modules.presenter;

import com.belvira.modules.contract.ClassifyChildContracts;
import com.belvira.modules.model.Book;
import com.belvira.modules.model.Category;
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
 * 排行列表
 */
public class RankPresenter<V extends ClassifyChildContracts.ClassifyChildView> extends ClassifyChildContracts.ClassifyChildPresenter<V> {

    /**
     * Page to restore when a load-more request fails; set just before page is advanced.
     */
    private int previousPage = 1;
    /**
     * 1-based page sent with each rank request; also decides the more flag in parseRankBooks.
     */
    private int page = 1;

    public RankPresenter(V view) {
        super(view);
    }

    @Override
    public void loadMoreRankList(int gender, int rankId) {
        // Remember, then advance: from page 2, previousPage becomes 2 and page 3 is requested.
        this.previousPage = this.page;
        this.page = this.page + 1;
        requestRankList(gender, rankId, new SilentObserver<String>() {
            @Override
            public void onNext(String result) {
                super.onNext(result);
                JSONObject jsonObject = JsonUtils.parseJsonObject(result);
                int code = JsonUtils.getInt(jsonObject, "code");
                String msg = JsonUtils.getString(jsonObject, "msg");
                // Rank data is a bare array under data, with no page count, so the more flag
                // cannot come from the response.
                JSONArray datas = JsonUtils.getJsonArray(jsonObject, "data");
                if (code == 1) {
                    parseRankBooks(datas);
                } else {
                    // Roll back so a retry asks for the same page again.
                    page = previousPage;
                    view.showLoadMoreError(msg);
                }

            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A network error rolls back the page the same way as a failing code.
                page = previousPage;
                view.showLoadMoreError("网络连接错误，检查网络连接后重试！");
            }
        });
    }

    @Override
    public void loadCategories(int gender) {
        // No filter is sent; gender only chooses which array of the returned data object is read.
        ApiClient.getOnMain("/classify/getClassifyList", ApiClient.buildParams(""))
                .subscribe(new SilentObserver<String>() {
                    @Override
                    public void onNext(String result) {
                        super.onNext(result);
                        JSONObject jsonObject = JsonUtils.parseJsonObject(result);
                        int code = JsonUtils.getInt(jsonObject, "code");
                        String msg = JsonUtils.getString(jsonObject, "msg");
                        JSONObject data = JsonUtils.getJsonObject(jsonObject, "data");
                        if (code == 1) {
                            // Categories are grouped under keys that are the gender number as
                            // text: gender 1 reads data["1"].
                            JSONArray datas = JsonUtils.getJsonArray(data, String.valueOf(gender));
                            List<Category> categories = new ArrayList<>();
                            for (int i = 0; CollectionUtils.isNotNull(datas) && i < datas.length(); i++) {
                                JSONObject json = JsonUtils.getJsonObject(datas, i);
                                Category category = new Category();
                                category.id = JsonUtils.getString(json, "id");
                                category.title = JsonUtils.getString(json, "title");
                                category.image = JsonUtils.getString(json, "cover");
                                category.pid = JsonUtils.getString(json, "pid");

                                // Each top-level entry's son array becomes its children; deeper
                                // levels are not read.
                                JSONArray sons = JsonUtils.getJsonArray(json, "son");
                                for (int j = 0; CollectionUtils.isNotNull(sons) && j < sons.length(); j++) {
                                    JSONObject data1 = JsonUtils.getJsonObject(sons, j);
                                    Category category1 = new Category();
                                    category1.id = JsonUtils.getString(data1, "id");
                                    category1.title = JsonUtils.getString(data1, "title");
                                    category1.image = JsonUtils.getString(data1, "cover");
                                    category1.pid = JsonUtils.getString(data1, "pid");
                                    category.children.add(category1);
                                }

                                // The parent is added after its children, so the view receives
                                // each category already filled.
                                categories.add(category);
                            }

                            view.showCategories(categories);
                        } else {
                            view.showCategoriesError(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showCategoriesError("网络连接错误，检查网络连接后重试！");
                    }
                });
    }

    @Override
    public void loadRankList(int gender, int rankId) {
        // Uses page as it stands, without resetting it, and delivers through the same
        // appendRankBooks path as loadMoreRankList.
        requestRankList(gender, rankId, new SilentObserver<String>() {
            @Override
            public void onNext(String result) {
                super.onNext(result);
                JSONObject jsonObject = JsonUtils.parseJsonObject(result);
                int code = JsonUtils.getInt(jsonObject, "code");
                String msg = JsonUtils.getString(jsonObject, "msg");
                JSONArray datas = JsonUtils.getJsonArray(jsonObject, "data");

                if (code == 1) {
                    parseRankBooks(datas);
                } else {
                    // Errors here go to showRankListError, while load-more failures use
                    // showLoadMoreError.
                    view.showRankListError(msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.showRankListError("网络连接错误，检查网络连接后重试！");
            }
        });
    }

    /**
     * Shared by first and later rank pages, so the view always appends and never replaces.
     */
    private void parseRankBooks(JSONArray datas) {
        List<Book> books = new ArrayList<>();
        for (int i = 0; CollectionUtils.isNotNull(datas) && i < datas.length(); i++) {
            JSONObject json = JsonUtils.getJsonObject(datas, i);
            // Null entries are skipped, so the book list can be shorter than the array.
            if (json != null) {
                Book book = new Book();
                book.id = JsonUtils.getString(json, "wid");
                book.title = JsonUtils.getString(json, "title");
                book.author = JsonUtils.getString(json, "author");
                book.image = JsonUtils.getString(json, "h_cover");
                book.finish = JsonUtils.getInt(json, "is_finish");
                books.add(book);
            }
        }

        // More is reported only while page is below 9, whatever the response holds: page 8 gives
        // true, page 9 gives false.
        view.appendRankBooks(books, page < 9);
    }

    private void requestRankList(int gender, int rankId, SilentObserver<String> observer) {
        // Built fresh per call from page at that moment, so callers must advance page before
        // calling.
        final Map<String, String> params = new HashMap<>();
        params.put("type", String.valueOf(rankId));
        params.put("sex", String.valueOf(gender));
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(20));

        ApiClient.getOnMain("/rank/getRankList1", ApiClient.buildParams(CollectionUtils.toJson(params))).subscribe(observer);
    }

}
