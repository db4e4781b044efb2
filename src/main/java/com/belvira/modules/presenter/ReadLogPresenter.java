/*
 * Fetches the current user's reading log from the server page by page, turns each entry into a
 * Book with a ReadProgress, stores both locally and hands the list to the view. loadFirstPage and
 * loadNextPage share requestReadLog, which sends the value of the page field, so the page number
 * is the state that ties the calls together. loadNextPage advances page before sending and
 * restores it from savedPage when the reply carries a non-1 code or the request errors, so a
 * failed page can be requested again. Both callbacks parse the reply the same way and pass the
 * view a flag for whether more pages remain.
 */
package com.belvira.modules.presenter;

import com.belvira.modules.contract.ReadRecordContracts.ReadRecordPresenter;
import com.belvira.modules.contract.ReadRecordContracts.ReadRecordView;
import com.belvira.modules.database.BookRepository;
import com.belvira.modules.database.ProgressStore;
import com.belvira.modules.model.Book;
import com.belvira.modules.model.ReadProgress;
import com.belvira.modules.model.User;
import com.belvira.reader.callback.ApiClient;
import com.belvira.reader.callback.SilentObserver;
import com.belvira.reader.common.ReaderActions;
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

/**
 * Presenter bound to a view of type V; the view reference comes from the ReadRecordPresenter
 * superclass and receives every result and error.
 */
public class ReadLogPresenter<V extends ReadRecordView> extends ReadRecordPresenter<V> {
    // 分页
    private int savedPage = 1;
    /**
     * savedPage holds the page to restore when a loadNextPage request fails.
     */
    private int page = 1;

    public ReadLogPresenter(V view) {
        super(view);
    }

    /**
     * Builds the query from the logged-in user's id, the current page field and a fixed page size
     * of 20, serializes it to JSON before ApiClient.buildParams, and subscribes the given
     * observer, so the callback alone decides how the reply is handled.
     */
    private void requestReadLog(SilentObserver<String> callback) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", User.getUser().id);
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(20));
        ApiClient.getOnMain("/readlog/getReadLogList", ApiClient.buildParams(CollectionUtils.toJson(params)))
                .subscribe(callback);
    }

    @Override
    public void loadNextPage() {
        // 保存页数
        savedPage = page;
        // The increment happens before the request is built because requestReadLog reads page at
        // call time; e.g. with page 3, savedPage becomes 3 and page 4 is requested.
        page += 1;
        requestReadLog(new SilentObserver<String>() {
            @Override
            public void onNext(String value) {
                super.onNext(value);
                JSONObject json = JsonUtils.parseJsonObject(value);
                int code = JsonUtils.getInt(json, "code");
                String msg = JsonUtils.getString(json, "msg");
                JSONObject data = JsonUtils.getJsonObject(json, "data");
                // Only code 1 counts as success; any other code takes the else branch, which rolls
                // page back and shows the server's msg.
                if (code == 1) {
                    // 接口返回成功
                    int finalPage = JsonUtils.getInt(data, "last_page");
                    JSONArray array = JsonUtils.getJsonArray(data, "data");
                    List<Book> books = new ArrayList<>();
                    // The null check sits in the loop condition, so a missing data array yields an
                    // empty list, and null items are skipped rather than ending the loop.
                    for (int index = 0; CollectionUtils.isNotNull(array) && index < array.length(); index++) {
                        JSONObject item = JsonUtils.getJsonObject(array, index);
                        if (item != null) {
                            Book book = new Book();
                            book.id = JsonUtils.getString(item, "bid");
                            book.title = JsonUtils.getString(item, "title");
                            book.author = JsonUtils.getString(item, "author");
                            book.image = JsonUtils.getString(item, "h_cover");
                            book.desc = JsonUtils.getString(item, "description");
                            book.finish = JsonUtils.getInt(item, "is_finish");
                            book.progress = new ReadProgress();
                            book.progress.id = book.id;
                            book.progress.time = JsonUtils.getInt(item, "create_time");
                            JSONObject currItem = JsonUtils.getJsonObject(item, "curr");
                            String currTitle = JsonUtils.getString(currItem, "title");
                            // 根据正则表达式取具体的数字
                            Pattern pattern = Pattern.compile("[1-9][0-9]*");
                            // The pattern takes the first run of digits that does not start with 0
                            // in the current chapter's title, so "Chapter 12" yields 12 and
                            // "Chapter 05" yields 5.
                            Matcher matcher = pattern.matcher(currTitle);
                            if (matcher.find()) {
                                String num = matcher.group();
                                // Converts the one-based number to a zero-based chapter index,
                                // e.g. 12 becomes 11; when the title has no match, chapter is not
                                // assigned here.
                                book.progress.chapter = CollectionUtils.parseIntOrZero(num) - 1;
                            }
                            // 保存到数据库
                            BookRepository.saveBook(book);
                            ProgressStore.saveProgress(book.progress);
                            books.add(book);
                        }
                    }
                    // 展示书籍
                    view.appendPage(books, page < finalPage);
                } else {
                    // 回滚分页处理
                    page = savedPage;
                    // 接口请求失败
                    view.showNextPageError(msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // 回滚分页处理
                page = savedPage;
                view.showNextPageError("网络连接错误，检查网络连接后重试！");
            }
        });
    }

    @Override
    public void loadFirstPage() {
        // Parses and stores entries exactly like loadNextPage, but neither changes nor restores
        // page, and replaces the view's list via showFirstPage.
        requestReadLog(new SilentObserver<String>() {
            @Override
            public void onNext(String value) {
                super.onNext(value);
                JSONObject json = JsonUtils.parseJsonObject(value);
                int code = JsonUtils.getInt(json, "code");
                String msg = JsonUtils.getString(json, "msg");
                JSONObject data = JsonUtils.getJsonObject(json, "data");
                if (code == 1) {
                    // 接口返回成功
                    int finalPage = JsonUtils.getInt(data, "last_page");
                    JSONArray array = JsonUtils.getJsonArray(data, "data");
                    List<Book> books = new ArrayList<>();
                    for (int index = 0; CollectionUtils.isNotNull(array) && index < array.length(); index++) {
                        JSONObject item = JsonUtils.getJsonObject(array, index);
                        if (item != null) {
                            Book book = new Book();
                            book.id = JsonUtils.getString(item, "bid");
                            book.title = JsonUtils.getString(item, "title");
                            book.author = JsonUtils.getString(item, "author");
                            book.image = JsonUtils.getString(item, "h_cover");
                            book.desc = JsonUtils.getString(item, "description");
                            book.finish = JsonUtils.getInt(item, "is_finish");
                            book.progress = new ReadProgress();
                            book.progress.id = book.id;
                            book.progress.time = JsonUtils.getInt(item, "create_time");
                            JSONObject currItem = JsonUtils.getJsonObject(item, "curr");
                            String currTitle = JsonUtils.getString(currItem, "title");
                            // 根据正则表达式取具体的数字
                            Pattern pattern = Pattern.compile("[1-9][0-9]*");
                            Matcher matcher = pattern.matcher(currTitle);
                            if (matcher.find()) {
                                String num = matcher.group();
                                book.progress.chapter = CollectionUtils.parseIntOrZero(num) - 1;
                            }
                            // 保存到数据库
                            BookRepository.saveBook(book);
                            ProgressStore.saveProgress(book.progress);
                            books.add(book);
                        }
                    }
                    // Broadcast only on a successful first-page load, after all entries are saved
                    // and before the view is updated.
                    ReaderActions.notifyHistoryLoaded();
                    // 追加书籍
                    view.showFirstPage(books, page < finalPage);
                } else {
                    // 接口请求失败
                    view.showFirstPageError(msg);
                }
            }

            // The network-error message matches the one in loadNextPage; no page rollback is
            // needed because this path never changed page.
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Failures here go to showFirstPageError, while loadNextPage reports them through
                // showNextPageError.
                view.showFirstPageError("网络连接错误，检查网络连接后重试！");
            }
        });
    }
}
