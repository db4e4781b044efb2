/*
 * Requests one category's book listing from the server and turns each successful reply into Book
 * objects for the view, together with a flag saying whether more pages remain. All three request
 * kinds share the `page` cursor. Each method moves the cursor first and then calls requestBooks,
 * which reads `page` at that moment to build the query. The callbacks read the field again when
 * the reply arrives. On a server rejection or a network error, filterBooks and loadMoreBooks put
 * back `previousPage`. loadBooks never moves the cursor, so it has nothing to restore.
 */
package com.belvira.modules.presenter;

import com.belvira.modules.contract.ClassifyListContracts;
import com.belvira.modules.model.Book;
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
 * Pages through one category listing with a single page cursor shared by three request kinds.
 * filterBooks restarts at page 1, loadMoreBooks advances one page, and loadBooks reloads the
 * current page without moving it.
 */
public class ClassifyBookPresenter<V extends ClassifyListContracts.ClassifyListView> extends ClassifyListContracts.ClassifyListPresenter<V> {

    // page to fall back to when a request fails
    private int previousPage = 1;
    /**
     * One-based page number, sent as the "page" parameter. The callbacks read the field when the
     * reply arrives rather than keeping a copy, so a request started in between changes the value
     * they compare against `pages`.
     */
    private int page = 1;

    public ClassifyBookPresenter(V view) {
        super(view);
    }

    @Override
    public void filterBooks(String cid, int finish, int vip, int word, int order) {
        // The old page is saved before `page` is overwritten, and `page` is set before
        // requestBooks runs, because requestBooks copies the field into the query when it is
        // called.
        previousPage = page;
        page = 1;
        requestBooks(cid, finish, vip, word, order, new SilentObserver<String>() {
            @Override
            public void onNext(String resultStr) {
                super.onNext(resultStr);
                JSONObject result = JsonUtils.parseJsonObject(resultStr);
                int code = JsonUtils.getInt(result, "code");
                String msg = JsonUtils.getString(result, "msg");
                JSONObject data = JsonUtils.getJsonObject(result, "data");
                // Only code 1 counts as success. Any other code passes the server's "msg" to the
                // view.
                if (code == 1) {
                    int pages = JsonUtils.getInt(data, "pages");
                    JSONArray array = JsonUtils.getJsonArray(data, "data");
                    List<Book> books = new ArrayList<>();
                    // A missing "data" array is checked on every pass, so it yields an empty list
                    // rather than an exception.
                    for (int i = 0; CollectionUtils.isNotNull(array) && i < array.length(); i++) {
                        JSONObject bookObj = JsonUtils.getJsonObject(array, i);
                        Book book = new Book();
                        book.id = JsonUtils.getString(bookObj, "wid");
                        book.title = JsonUtils.getString(bookObj, "title");
                        book.author = JsonUtils.getString(bookObj, "author");
                        book.desc = JsonUtils.getString(bookObj, "sort_description").trim();
                        book.image = JsonUtils.getString(bookObj, "h_cover");
                        books.add(book);
                    }
                    // The second argument is true while the page just shown is below the server's
                    // page count. For example, page 1 with pages 3 gives true, and page 3 with
                    // pages 3 gives false.
                    view.showFilteredBooks(books, page < pages);
                } else {
                    // Puts back the page from before this request so a failed reset does not lose
                    // the user's place. For example, page 3 reset to 1 and rejected returns to 3,
                    // and the next loadMoreBooks asks for 4.
                    page = previousPage;
                    view.showFilterError(msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A network failure restores the cursor the same way a rejected reply does.
                page = previousPage;
                view.showFilterError("网络连接错误，检查网络连接后重试！");
            }
        });
    }

    @Override
    public void loadMoreBooks(String cid, int finish, int vip, int word, int order) {
        previousPage = page;
        // For example, from page 2, previousPage becomes 2 and page 3 is requested. If that
        // request fails, the cursor goes back to 2, so the next loadMoreBooks asks for 3 again.
        page = previousPage + 1;
        requestBooks(cid, finish, vip, word, order, new SilentObserver<String>() {
            @Override
            public void onNext(String resultStr) {
                super.onNext(resultStr);
                JSONObject result = JsonUtils.parseJsonObject(resultStr);
                int code = JsonUtils.getInt(result, "code");
                String msg = JsonUtils.getString(result, "msg");
                JSONObject data = JsonUtils.getJsonObject(result, "data");
                if (code == 1) {
                    int pages = JsonUtils.getInt(data, "pages");
                    JSONArray array = JsonUtils.getJsonArray(data, "data");
                    List<Book> books = new ArrayList<>();
                    for (int i = 0; CollectionUtils.isNotNull(array) && i < array.length(); i++) {
                        JSONObject bookObj = JsonUtils.getJsonObject(array, i);
                        Book book = new Book();
                        book.id = JsonUtils.getString(bookObj, "wid");
                        book.title = JsonUtils.getString(bookObj, "title");
                        book.author = JsonUtils.getString(bookObj, "author");
                        book.desc = JsonUtils.getString(bookObj, "sort_description").trim();
                        book.image = JsonUtils.getString(bookObj, "h_cover");
                        books.add(book);
                    }
                    // The view is asked to add these books after the ones already shown, while
                    // filterBooks uses showFilteredBooks for its restart at page 1.
                    view.appendBooks(books, page < pages);
                } else {
                    page = previousPage;
                    view.showLoadMoreError(msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                page = previousPage;
                view.showLoadMoreError("网络连接错误，检查网络连接后重试！");
            }
        });
    }

    @Override
    public void loadBooks(String cid, int finish, int vip, int word, int order) {
        // The cursor and previousPage stay as they are. After two loadMoreBooks calls from page 1,
        // this asks for page 3 alone, not pages 1 to 3.
        requestBooks(cid, finish, vip, word, order, new SilentObserver<String>() {
            @Override
            public void onNext(String resultStr) {
                super.onNext(resultStr);
                JSONObject result = JsonUtils.parseJsonObject(resultStr);
                int code = JsonUtils.getInt(result, "code");
                String msg = JsonUtils.getString(result, "msg");
                JSONObject data = JsonUtils.getJsonObject(result, "data");
                if (code == 1) {
                    int pages = JsonUtils.getInt(data, "pages");
                    JSONArray array = JsonUtils.getJsonArray(data, "data");
                    List<Book> books = new ArrayList<>();
                    for (int i = 0; CollectionUtils.isNotNull(array) && i < array.length(); i++) {
                        JSONObject bookObj = JsonUtils.getJsonObject(array, i);
                        Book book = new Book();
                        book.id = JsonUtils.getString(bookObj, "wid");
                        book.title = JsonUtils.getString(bookObj, "title");
                        book.author = JsonUtils.getString(bookObj, "author");
                        book.desc = JsonUtils.getString(bookObj, "sort_description").trim();
                        book.image = JsonUtils.getString(bookObj, "h_cover");
                        books.add(book);
                    }
                    view.showBooks(books, page < pages);
                } else {
                    // No cursor rollback is needed here because this request never changed `page`.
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
     * Every value is sent as a string in a flat map serialized to JSON. The page size is fixed at
     * 20, so the server's `pages` count is measured in pages of 20 books.
     */
    private void requestBooks(String cid, int finish, int vip, int word, int order, SilentObserver<String> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("cid", cid);
        map.put("finish", String.valueOf(finish));
        map.put("vip", String.valueOf(vip));
        map.put("word", String.valueOf(word));
        map.put("order", String.valueOf(order));
        map.put("page", String.valueOf(page));
        map.put("limit", String.valueOf(20));
        // The reply and any error go to the observer the caller built, which is where each request
        // kind handles its own cursor rollback.
        ApiClient.getOnMain("/search/classifyBook",
                ApiClient.buildParams(CollectionUtils.toJson(map))).subscribe(observer);
    }
}
