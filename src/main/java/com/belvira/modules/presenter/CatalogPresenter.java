/*
 * Loads the chapter list for one book and turns each entry into a SimpleItem holding an id, a
 * title and a vip flag. On success the list is saved to CatalogCache under the book id and then
 * shown. A non-1 code shows the server's message, and a transport error shows a fixed
 * network-error message.
 */
package com.belvira.modules.presenter;

import com.belvira.modules.contract.CatalogContracts;
import com.belvira.modules.model.SimpleItem;
import com.belvira.reader.callback.ApiClient;
import com.belvira.reader.callback.SilentObserver;
import com.belvira.reader.session.CatalogCache;
import com.belvira.reader.util.CollectionUtils;
import com.belvira.reader.util.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 目录列表
 */
public class CatalogPresenter<V extends CatalogContracts.CatalogView> extends CatalogContracts.CatalogPresenter<V> {

    /**
     * Set once in the constructor; it is used both as the request's "bookid" and as the cache key.
     */
    private String bookId;

    public CatalogPresenter(V view, String bookId) {
        super(view);
        this.bookId = bookId;
    }

    @Override
    public void loadCatalog() {
        Map<String, String> params = new HashMap<>();
        params.put("bookid", bookId);

        ApiClient.getOnMain("/catalog/getCatalogList", ApiClient.buildParams(CollectionUtils.toJson(params)))
                .subscribe(new SilentObserver<String>() {
                    @Override
                    public void onNext(String result) {
                        super.onNext(result);
                        JSONObject jsonObject = JsonUtils.parseJsonObject(result);
                        int code = JsonUtils.getInt(jsonObject, "code");
                        JSONArray datas = JsonUtils.getJsonArray(jsonObject, "data");
                        String msg = JsonUtils.getString(jsonObject, "msg");
                        // Nothing is cached unless the code is 1, so a failed load leaves any
                        // earlier cached catalog in place.
                        if (code == 1) {
                            List<SimpleItem> items = new ArrayList<>();
                            for (int i = 0; CollectionUtils.isNotNull(datas) && i < datas.length(); i++) {
                                SimpleItem item = new SimpleItem();
                                // No entry is skipped here, so the item count always equals
                                // datas.length(), even when an entry cannot be read as an object.
                                JSONObject data = JsonUtils.getJsonObject(datas, i);
                                item.id = JsonUtils.getString(data, "id");
                                item.title = JsonUtils.getString(data, "title");
                                // isvip is kept as an int, not converted to a boolean.
                                item.vip = JsonUtils.getInt(data, "isvip");
                                items.add(item);
                            }

                            // The cache is written before the view is updated, and an empty list
                            // is cached too when the array is missing or empty.
                            CatalogCache.saveCatalogs(bookId, items);
                            view.showChapters(items);
                        } else {
                            view.showLoadError(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Transport failures show the same fixed message the other presenters use.
                        view.showLoadError("网络连接错误，检查网络连接后重试！");
                    }
                });
    }
}
