/*
 * Loads the current user's bill records one page at a time and passes the parsed OrderRecord lists
 * to the view. Both load methods send the same request through fetchBills, which reads the shared
 * page field when it is called, so page must be set before fetchBills runs. loadNextPage moves
 * page forward first. If the server code is not 1 or the request fails, it puts page back to
 * committedPage so the next call asks for the same page again. Each request asks for 20 records.
 */
package com.belvira.modules.presenter;

import com.belvira.modules.contract.ConsumeRecordContracts;
import com.belvira.modules.model.OrderRecord;
import com.belvira.modules.model.User;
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
 * 账单记录
 */
public class BillListPresenter<V extends ConsumeRecordContracts.ConsumeRecordView> extends ConsumeRecordContracts.ConsumeRecordPresenter<V> {

    /**
     * Last page that loaded successfully, kept so that a failed next-page request can restore
     * page.
     */
    private int committedPage = 1;
    /**
     * Page number the next request sends; fetchBills reads it directly instead of taking it as an
     * argument.
     */
    private int page = 1;

    public BillListPresenter(V view) {
        super(view);
    }

    @Override
    public void loadNextPage() {
        //记下当前页并请求下一页，失败时恢复页码
        committedPage = page;
        // Example: after the first page, page is 1, so committedPage becomes 1 and this request
        // asks for page 2.
        page = committedPage + 1;

        fetchBills(new SilentObserver<String>() {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                JSONObject jsonObject = JsonUtils.parseJsonObject(s);
                int code = JsonUtils.getInt(jsonObject, "code");
                String msg = JsonUtils.getString(jsonObject, "msg");
                JSONObject dataBean = JsonUtils.getJsonObject(jsonObject, "data");
                if (code == 1) {
                    int last = JsonUtils.getInt(dataBean, "last_page");
                    JSONArray array = JsonUtils.getJsonArray(dataBean, "data");
                    List<OrderRecord> items = new ArrayList<>();
                    // The null check sits in the loop condition, so a missing data array gives an
                    // empty list instead of a failure, and the view still receives the page.
                    for (int index = 0; CollectionUtils.isNotNull(array) && index < array.length(); index++) {
                        JSONObject item = JsonUtils.getJsonObject(array, index);
                        // Entries that are not JSON objects are skipped, so the list can be
                        // shorter than the array.
                        if (item != null) {
                            OrderRecord rec = new OrderRecord();
                            rec.id = JsonUtils.getString(item, "id");
                            rec.info = JsonUtils.getString(item, "info");
                            rec.date = JsonUtils.getInt(item, "update_time");
                            rec.type = JsonUtils.getInt(item, "type");
                            rec.book = JsonUtils.getString(item, "title");
                            rec.order = JsonUtils.getString(item, "orders");
                            items.add(rec);
                        }
                    }
                    // More pages remain while page is below last_page. With page 3 and last_page 3
                    // the view is told that nothing is left.
                    view.appendPage(items, page < last);
                } else {
                    // Roll back so the next loadNextPage requests this same page again.
                    page = committedPage;
                    view.showNextPageError(msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                page = committedPage;
                view.showNextPageError("网络连接错误，检查网络连接后重试！");
            }
        });
    }

    private void fetchBills(SilentObserver<String> callback) {
        Map<String, String> params = new HashMap<>();
        // Reads User.getUser().id on every request, so a current user must exist whenever either
        // load method runs.
        params.put("uid", User.getUser().id);
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(20));

        // The observer passed in receives the response. Its onNext and onError are where page is
        // committed or rolled back and the view is told.
        ApiClient.getOnMain("/bill/getBillList", ApiClient.buildParams(CollectionUtils.toJson(params))).subscribe(callback);
    }

    @Override
    public void loadFirstPage() {
        fetchBills(new SilentObserver<String>() {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                JSONObject jsonObject = JsonUtils.parseJsonObject(s);
                int code = JsonUtils.getInt(jsonObject, "code");
                String msg = JsonUtils.getString(jsonObject, "msg");
                JSONObject dataBean = JsonUtils.getJsonObject(jsonObject, "data");
                if (code == 1) {
                    int last = JsonUtils.getInt(dataBean, "last_page");
                    JSONArray array = JsonUtils.getJsonArray(dataBean, "data");
                    List<OrderRecord> items = new ArrayList<>();
                    for (int index = 0; CollectionUtils.isNotNull(array) && index < array.length(); index++) {
                        JSONObject item = JsonUtils.getJsonObject(array, index);
                        if (item != null) {
                            OrderRecord rec = new OrderRecord();
                            rec.id = JsonUtils.getString(item, "id");
                            rec.info = JsonUtils.getString(item, "info");
                            rec.date = JsonUtils.getInt(item, "update_time");
                            rec.type = JsonUtils.getInt(item, "type");
                            rec.book = JsonUtils.getString(item, "title");
                            rec.order = JsonUtils.getString(item, "orders");
                            items.add(rec);
                        }
                    }
                    // Compares the current page field with last_page. For example, page 1 with
                    // last_page 4 reports that more pages exist.
                    view.showFirstPage(items, page < last);
                } else {
                    // No page rollback is needed here because loadFirstPage does not change page.
                    view.showFirstPageError(msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.showFirstPageError("网络连接错误，检查网络连接后重试！");
            }
        });
    }
}
