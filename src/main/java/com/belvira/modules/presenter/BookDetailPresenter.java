/*
 * Drives a book detail screen through three independent requests: recommendations, the book's
 * details, and a short reply preview. Each request sends its parameters as JSON through ApiClient,
 * parses the reply, and treats a "code" of 1 as success before passing results to the view. Book
 * details are written into the shared Book object, and the view only receives the last chapter's
 * title directly. The calls do not depend on each other, but loadBookInfo needs the book and its
 * id to be set when it is called.
 */
package com.belvira.modules.presenter;

import com.belvira.modules.contract.BookInfoContracts;
import com.belvira.modules.model.Book;
import com.belvira.modules.model.Comment;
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

/**
 * 书籍详情
 */
public class BookDetailPresenter<V extends BookInfoContracts.BookInfoView> extends BookInfoContracts.BookInfoPresenter<V> {

    /**
     * This is the caller's own instance. loadBookInfo writes the fetched details into it in
     * place.
     */
    private Book book;

    public BookDetailPresenter(V view, Book book) {
        super(view);
        this.book = book;
    }

    @Override
    public void loadRecommends() {
        // Only one parameter is sent, so the map is sized for one entry; "rid" is always the fixed
        // value "9".
        Map<String, String> params = new HashMap<>(1);
        params.put("rid", "9");
        ApiClient.getOnMain("/recommend/getRecommend1", ApiClient.buildParams(CollectionUtils.toJson(params)))
                .subscribe(new SilentObserver<String>() {
                    // Only onNext is overridden here, so the view gets no callback when the
                    // request fails or the code is not 1.
                    @Override
                    public void onNext(String result) {
                        super.onNext(result);
                        JSONObject json = JsonUtils.parseJsonObject(result);
                        int code = JsonUtils.getInt(json, "code");
                        JSONArray datas = JsonUtils.getJsonArray(json, "data");
                        if (code == 1) {
                            List<RecommendItem> recommendItems = new ArrayList<>();
                            // Checking datas for null in the loop condition turns a missing "data"
                            // array into zero iterations instead of a failure.
                            for (int i = 0; CollectionUtils.isNotNull(datas) && i < datas.length(); i++) {
                                JSONObject data = JsonUtils.getJsonObject(datas, i);
                                // Entries that JsonUtils cannot read as objects are skipped, so
                                // the list may be shorter than the array.
                                if (data != null) {
                                    recommendItems.add(RecommendItem.parse(data));
                                }
                            }

                            // An empty result is never passed on, so the view keeps whatever it
                            // was already showing.
                            if (CollectionUtils.isNotEmpty(recommendItems)) {
                                view.showRecommends(recommendItems);
                            }
                        }
                    }
                });
    }

    @Override
    public void loadBookInfo() {
        Map<String, String> params = new HashMap<>(1);
        // This dereferences book, so a null book fails here before any request is sent.
        params.put("bookid", book.id);
        ApiClient.getOnMain("/book/getBookInfo", ApiClient.buildParams(CollectionUtils.toJson(params)))
                .subscribe(new SilentObserver<String>() {
                    @Override
                    public void onNext(String result) {
                        super.onNext(result);
                        JSONObject json = JsonUtils.parseJsonObject(result);
                        int code = JsonUtils.getInt(json, "code");
                        String msg = JsonUtils.getString(json, "msg");
                        JSONObject data = JsonUtils.getJsonObject(json, "data");
                        // The book's fields change only on success; on any other code the object
                        // keeps its earlier values and the server's msg is shown.
                        if (code == 1) {
                            book.image = JsonUtils.getString(data, "h_cover");
                            book.title = JsonUtils.getString(data, "title");
                            book.author = JsonUtils.getString(data, "author");
                            book.desc = JsonUtils.getString(data, "sort_description");
                            book.finish = JsonUtils.getInt(data, "is_finish");
                            book.word = JsonUtils.getString(data, "word");
                            book.classify = JsonUtils.getString(data, "classify");
                            // When "sex" is absent the value defaults to 1, unlike the other
                            // integer fields, which go through getInt.
                            book.sex = JsonUtils.getIntOrDefault(data, "sex", 1);

                            // The view is expected to read title, author and the other details
                            // from the shared book; only the last chapter title is passed as an
                            // argument.
                            JSONObject last = JsonUtils.getJsonObject(data, "lastChapter");
                            String chapterTitle = JsonUtils.getString(last, "title");
                            view.showBookInfo(chapterTitle);
                        } else {
                            view.showLoadError(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // A transport failure shows a fixed network-error message rather than a
                        // server msg.
                        view.showLoadError("网络连接错误，检查网络连接后重试！");
                    }
                });
    }

    /**
     * Requests only the first page of three replies as a preview.
     */
    @Override
    public void loadComments(String bookId) {
        Map<String, String> params = new HashMap<>(4);
        params.put("bookid", bookId);
        // An empty chapterid is sent rather than leaving the key out.
        params.put("chapterid", "");
        params.put("page", String.valueOf(1));
        params.put("limit", String.valueOf(3));

        ApiClient.getOnMain("/reply/getReplyList", ApiClient.buildParams(CollectionUtils.toJson(params)))
                .subscribe(new SilentObserver<String>() {
                    @Override
                    public void onNext(String result) {
                        super.onNext(result);
                        JSONObject jsonObject = JsonUtils.parseJsonObject(result);
                        int code = JsonUtils.getInt(jsonObject, "code");
                        JSONObject data = JsonUtils.getJsonObject(jsonObject, "data");
                        if (code == 1) {
                            int total = JsonUtils.getInt(data, "total");
                            JSONArray datas = JsonUtils.getJsonArray(data, "data");
                            List<Comment> comments = new ArrayList<>();
                            for (int i = 0; CollectionUtils.isNotNull(datas) && i < datas.length(); i++) {
                                JSONObject json = JsonUtils.getJsonObject(datas, i);
                                if (json != null) {
                                    comments.add(Comment.parse(json));
                                }
                            }

                            // The total is passed along with at most three comments, so the view
                            // can show the full count; an empty list is still delivered on
                            // success.
                            view.showComments(comments, total);
                        }
                    }
                });
    }
}
