/*
 * Loads a user's payment records page by page and checks whether one order has been paid, passing
 * every outcome to the view. Both page loaders go through requestOrders, which sends the current
 * user's uid, the current page and a limit of 20. Each success is parsed into PaymentRecord rows,
 * with a "more" flag of page < pages. The page field is the shared state: loadNextPage advances it
 * before the request and restores it from lastPage on failure, while loadFirstPage reads it
 * unchanged. requestOrderCheck stands apart, forwarding only subscription and completion to the
 * caller's observer.
 */
package com.belvira.modules.presenter;

import androidx.annotation.NonNull;

import io.reactivex.disposables.Disposable;

import com.belvira.modules.contract.RechargeRecordContracts.RechargeRecordPresenter;
import com.belvira.modules.contract.RechargeRecordContracts.RechargeRecordView;
import com.belvira.modules.model.PaymentRecord;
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
 * Presenter for a recharge-record view of type V; the inherited view field receives every parsed
 * list, flag and error message.
 */
public class OrderPresenter<V extends RechargeRecordView>
        extends RechargeRecordPresenter<V> {
    /**
     * Page to restore when a next-page request fails; set just before page is advanced.
     */
    private int lastPage = 1;
    /**
     * 1-based page number sent with each list request; only loadNextPage changes it.
     */
    private int page = 1;

    public OrderPresenter(V view) {
        super(view);
    }

    @Override
    public void loadNextPage() {
        // Remember the current page, then advance: from page 3, lastPage becomes 3 and page 4 is
        // requested.
        lastPage = page;
        page++;

        requestOrders(new SilentObserver<String>() {
            @Override
            public void onNext(String json) {
                super.onNext(json);
                JSONObject object = JsonUtils.parseJsonObject(json);

                // A code of 1 is success; any other value takes the else branch and shows the
                // server's msg.
                int code = JsonUtils.getInt(object, "code");
                String msg = JsonUtils.getString(object, "msg");

                JSONObject data = JsonUtils.getJsonObject(object, "data");

                if (code == 1) {
                    // pages is the server's total page count, used only for the more flag below.
                    int pages = JsonUtils.getInt(data, "pages");
                    JSONArray dataList = JsonUtils.getJsonArray(data, "data");

                    List<PaymentRecord> records = new ArrayList<>();
                    // The loop runs only while CollectionUtils.isNotNull(dataList) holds, so when
                    // that check fails no rows are built and an empty list goes to the view.
                    for (int i = 0; CollectionUtils.isNotNull(dataList) && i < dataList.length(); i++) {
                        JSONObject item = JsonUtils.getJsonObject(dataList, i);

                        PaymentRecord record = new PaymentRecord();
                        record.id = JsonUtils.getString(item, "id");
                        record.order = JsonUtils.getString(item, "orders");
                        record.money = JsonUtils.getString(item, "money");
                        record.date = JsonUtils.getString(item, "create_time");
                        record.status = JsonUtils.getInt(item, "status");
                        record.type = JsonUtils.getInt(item, "type");
                        records.add(record);
                    }
                    // More pages remain while the requested page is below the total: page 4 of 5
                    // passes true, page 5 of 5 passes false.
                    view.appendPage(records, page < pages);
                } else {
                    // Roll back so the next loadNextPage asks for the same failed page again, not
                    // the one after it.
                    page = lastPage;
                    view.showNextPageError(msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                // A network error rolls back the page the same way as a failing code.
                page = lastPage;
                view.showNextPageError("网络连接错误，检查网络连接后重试！");
            }
        });
    }

    /**
     * Reads page at call time, so callers must set or advance page before calling; the uid comes
     * from User.getUser().
     */
    private void requestOrders(SilentObserver<String> observer) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", User.getUser().id);
        params.put("page", String.valueOf(page));
        params.put("limit", String.valueOf(20));
        // Subscribing starts the request, and the observer receives the raw JSON string to parse.
        ApiClient.getOnMain("/orders/getOrdersList",
                ApiClient.buildParams(CollectionUtils.toJson(params)))
                .subscribe(observer);
    }

    /**
     * Requests page as it stands, without advancing it, and passes the rows to showFirstPage.
     * No rollback is needed because page is left untouched.
     */
    @Override
    public void loadFirstPage() {
        // Parsing is identical to loadNextPage; only the view callbacks differ (showFirstPage and
        // showFirstPageError).
        requestOrders(new SilentObserver<String>() {
            @Override
            public void onNext(String json) {
                super.onNext(json);
                JSONObject object = JsonUtils.parseJsonObject(json);

                int code = JsonUtils.getInt(object, "code");
                String msg = JsonUtils.getString(object, "msg");

                JSONObject data = JsonUtils.getJsonObject(object, "data");
                if (code == 1) {
                    int pages = JsonUtils.getInt(data, "pages");
                    JSONArray dataList = JsonUtils.getJsonArray(data, "data");

                    List<PaymentRecord> records = new ArrayList<>();
                    for (int i = 0; CollectionUtils.isNotNull(dataList) && i < dataList.length(); i++) {
                        JSONObject item = JsonUtils.getJsonObject(dataList, i);
                        PaymentRecord record = new PaymentRecord();
                        record.id = JsonUtils.getString(item, "id");
                        record.order = JsonUtils.getString(item, "orders");
                        record.money = JsonUtils.getString(item, "money");
                        record.date = JsonUtils.getString(item, "create_time");
                        record.status = JsonUtils.getInt(item, "status");
                        record.type = JsonUtils.getInt(item, "type");
                        records.add(record);
                    }
                    // The flag uses the unchanged page: at page 1 with pages 3 it passes true.
                    view.showFirstPage(records, page < pages);
                } else {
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

    @Override
    public void requestOrderCheck(int position, PaymentRecord item, @NonNull SilentObserver<Void> observer) {
        // Only the order number is sent; position and item are handed back unchanged to the view
        // so it can update that row.
        Map<String, String> params = new HashMap<>();
        params.put("order", item.order);

        ApiClient.getOnMain("/Recharge/checkOrder",
                ApiClient.buildParams(CollectionUtils.toJson(params)))
                .subscribe(new SilentObserver<String>() {
                    // Completion is forwarded so the caller learns when the check has finished,
                    // whatever its result.
                    @Override
                    public void onComplete() {
                        observer.onComplete();
                    }

                    @Override
                    public void onNext(String json) {
                        super.onNext(json);

                        JSONObject object = JsonUtils.parseJsonObject(json);
                        int code = JsonUtils.getInt(object, "code");

                        // Code 1 means the order is reported as paid; any other code shows the
                        // server's msg instead.
                        if (code == 1) {
                            view.showOrderPaid(position, item);
                        } else {
                            view.showOrderCheckError(JsonUtils.getString(object, "msg"));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Network failures are shown through the same order-check error callback,
                        // not forwarded to the caller's observer.
                        view.showOrderCheckError("网络连接错误，检查网络连接后重试！");
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // Forwarding the Disposable lets the caller cancel the check request.
                        observer.onSubscribe(disposable);
                    }
                });
    }
}
