/*
 * Pages through a book's replies 20 at a time, using a page counter shared by both public methods.
 * loadComments resets to page 1 and replaces the view's list, while loadMoreComments moves to the
 * next page and appends to it. requestReplyList reads the page field when it is called, so each
 * caller sets page before making the request. previousPage lets a failed load-more return to the
 * page that last succeeded.
 */
package com.belvira.modules.presenter;

import com.belvira.modules.contract.BookCommentContracts;
import com.belvira.modules.model.Comment;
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
 * 回复列表
 */
public class ReplyListPresenter<V extends BookCommentContracts.BookCommentView> extends BookCommentContracts.BookCommentPresenter<V> {

    /**
     * Holds the value page had just before the latest request changed it.
     */
    private int previousPage;
    /**
     * Pages are numbered from 1, and a successful first load leaves this at 1.
     */
    private int page = 1;

    public ReplyListPresenter(V view) {
        super(view);
    }

    @Override
    public void loadMoreComments(String bookId) {
        // Example: with page at 2, previousPage becomes 2 and page 3 is requested; a failure puts
        // page back to 2.
        this.previousPage = this.page;
        this.page = this.page + 1;
        requestReplyList(bookId, new SilentObserver<String>() {
            @Override
            public void onNext(String result) {
                super.onNext(result);
                JSONObject jsonObject = JsonUtils.parseJsonObject(result);
                int code = JsonUtils.getInt(jsonObject, "code");
                String msg = JsonUtils.getString(jsonObject, "msg");
                JSONObject data = JsonUtils.getJsonObject(jsonObject, "data");
                // The flag passed to the view is page < last_page; for example, page 3 with
                // last_page 3 gives false, meaning no more pages.
                if (code == 1) {
                    int last_page = JsonUtils.getInt(data, "last_page");
                    JSONArray datas = JsonUtils.getJsonArray(data, "data");
                    List<Comment> records = new ArrayList<>();
                    for (int i = 0; CollectionUtils.isNotNull(datas) && i < datas.length(); i++) {
                        JSONObject json = JsonUtils.getJsonObject(datas, i);
                        if (json != null) {
                            records.add(Comment.parse(json));
                        }
                    }

                    view.appendComments(records, page < last_page);
                } else {
                    view.showLoadMoreError(msg);
                    // Rolling back means the next loadMoreComments requests the same page again
                    // instead of skipping it.
                    page = previousPage;
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.showLoadMoreError("网络连接错误，检查网络连接后重试！");
                // Transport failures roll back the page in the same way as a non-1 code.
                page = previousPage;
            }
        });
    }

    @Override
    public void loadComments(String bookId) {
        // The failure handlers below do not restore previousPage, so page stays at 1 whether this
        // load succeeds or not.
        this.previousPage = this.page;
        this.page = 1;
        requestReplyList(bookId, new SilentObserver<String>() {
            @Override
            public void onNext(String result) {
                super.onNext(result);
                JSONObject jsonObject = JsonUtils.parseJsonObject(result);
                int code = JsonUtils.getInt(jsonObject, "code");
                String msg = JsonUtils.getString(jsonObject, "msg");
                JSONObject data = JsonUtils.getJsonObject(jsonObject, "data");
                if (code == 1) {
                    int last_page = JsonUtils.getInt(data, "last_page");
                    JSONArray datas = JsonUtils.getJsonArray(data, "data");
                    List<Comment> records = new ArrayList<>();
                    for (int i = 0; CollectionUtils.isNotNull(datas) && i < datas.length(); i++) {
                        JSONObject json = JsonUtils.getJsonObject(datas, i);
                        if (json != null) {
                            records.add(Comment.parse(json));
                        }
                    }

                    // For example, page 1 with last_page 1 passes false, so the view shows no
                    // load-more option.
                    view.showComments(records, page < last_page);
                } else {
                    view.showLoadError(msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.showLoadError("网络连接错误，检查网络连接后重试！");
            }
        });
    }

    /**
     * The page parameter comes from the field at this moment, so it must already hold the page to
     * fetch.
     */
    private void requestReplyList(String bookId, SilentObserver<String> observer) {
        final Map<String, String> params = new HashMap<>(4);
        params.put("bookid", bookId);
        params.put("chapterid", "");
        params.put("page", String.valueOf(page));
        // Each page asks for 20 replies.
        params.put("limit", String.valueOf(20));

        ApiClient.getOnMain("/reply/getReplyList", ApiClient.buildParams(CollectionUtils.toJson(params))).subscribe(observer);
    }

}
