/*
 * Fetches recharge plans and places recharge orders for the current user, passing results to the
 * view. loadPlans parses a plan list plus two optional single plans from the response and hands
 * all three to view.showPlans. requestOrder sends the chosen plan and amount. On code 1 it either
 * builds a WeChat PayReq or passes an Alipay order string to the view. Both methods treat any
 * other code as an error and show the server's msg, while transport errors show a fixed
 * network-error message.
 */
package com.belvira.modules.presenter;

import androidx.annotation.NonNull;

import io.reactivex.disposables.Disposable;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.belvira.modules.contract.RechargeContracts;
import com.belvira.modules.model.User;
import com.belvira.modules.model.Wallet;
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

/** 充值订单 Presenter。 */
public class RechargePresenter<V extends RechargeContracts.RechargeView> extends RechargeContracts.RechargePresenter<V> {

    public RechargePresenter(V view) {
        super(view);
    }

    @Override
    public void loadPlans() {
        // Capacity 1 because only uid is sent. The map is turned into JSON and wrapped by
        // ApiClient.buildParams.
        Map<String, String> map = new HashMap<>(1);
        map.put("uid", User.getUser().id);
        ApiClient.getOnMain("/recharge/getRechargeTypeNew",
                ApiClient.buildParams(CollectionUtils.toJson(map))).subscribe(new SilentObserver<String>() {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                JSONObject json = JsonUtils.parseJsonObject(s);
                int code = JsonUtils.getInt(json, "code");
                String message = JsonUtils.getString(json, "msg");
                JSONObject data = JsonUtils.getJsonObject(json, "data");
                // data is parsed only when code is 1; otherwise the server's msg goes to
                // showPlansError.
                if (code == 1) {
                    final List<Wallet> result = new ArrayList<>();
                    final JSONArray list = JsonUtils.getJsonArray(data, "list");
                    // The null check is part of the loop condition, so a missing list yields an
                    // empty result instead of an exception. Entries that are not objects are
                    // skipped.
                    for (int i = 0; CollectionUtils.isNotNull(list) && i < list.length(); i++) {
                        JSONObject obj = JsonUtils.getJsonObject(list, i);
                        if (obj != null) {
                            Wallet wallet = new Wallet();
                            wallet.id = JsonUtils.getString(obj, "id");
                            wallet.money = JsonUtils.getInt(obj, "money");
                            wallet.voucher = JsonUtils.getInt(obj, "voucher");
                            result.add(wallet);
                        }
                    }

                    final Wallet dingzi;
                    // dingzi is an optional single plan with id, money and voucher. When it is
                    // absent, the view receives null for it.
                    JSONObject obj = JsonUtils.getJsonObject(data, "dingzi");
                    if (CollectionUtils.isNotNull(obj)) {
                        dingzi = new Wallet();
                        dingzi.id = JsonUtils.getString(obj, "id");
                        dingzi.money = JsonUtils.getInt(obj, "money");
                        dingzi.voucher = JsonUtils.getInt(obj, "voucher");
                    } else {
                        dingzi = null;
                    }

                    final Wallet yearCard;
                    // The year card comes from the yearList object. Only id and money are read, so
                    // its voucher keeps the Wallet default.
                    obj = JsonUtils.getJsonObject(data, "yearList");
                    if (CollectionUtils.isNotNull(obj)) {
                        yearCard = new Wallet();
                        yearCard.id = JsonUtils.getString(obj, "id");
                        yearCard.money = JsonUtils.getInt(obj, "money");
                    } else {
                        yearCard = null;
                    }

                    // result may be empty, and dingzi and yearCard may be null, whenever those
                    // parts are missing from data.
                    view.showPlans(result, dingzi, yearCard);
                } else {
                    view.showPlansError(message);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.showPlansError("网络连接错误，检查网络连接后重试！");
            }
        });
    }

    @Override
    public void requestOrder(boolean isWechatPay, String planId, float money, @NonNull SilentObserver<Void> observer) {
        Map<String, String> map = new HashMap<>();
        map.put("uid", User.getUser().id);
        // Type "3" is sent for WeChat and "4" otherwise, and the same isWechatPay flag picks the
        // response branch below.
        map.put("type", isWechatPay ? "3" : "4");
        map.put("active", planId);
        // The amount is sent as String.valueOf(float); for example, 30f becomes "30.0".
        map.put("money", String.valueOf(money));
        ApiClient.getOnMain("/recharge/doRecharge",
                ApiClient.buildParams(CollectionUtils.toJson(map))).subscribe(new SilentObserver<String>() {
            // Only onComplete and onSubscribe are forwarded to the caller's observer. Results and
            // errors go to the view instead.
            @Override
            public void onComplete() {
                observer.onComplete();
            }

            @Override
            public void onNext(String s) {
                super.onNext(s);
                JSONObject json = JsonUtils.parseJsonObject(s);
                int state = JsonUtils.getInt(json, "code");
                String message = JsonUtils.getString(json, "msg");
                JSONObject data = JsonUtils.getJsonObject(json, "data");
                if (state == 1) {
                    if (isWechatPay) {
                        // Each PayReq field is copied from data under its lowercase key, with
                        // "package" going into packageValue, before the view sends the request.
                        final PayReq request = new PayReq();
                        request.appId = JsonUtils.getString(data, "appid");
                        request.partnerId = JsonUtils.getString(data, "partnerid");
                        request.prepayId = JsonUtils.getString(data, "prepayid");
                        request.nonceStr = JsonUtils.getString(data, "noncestr");
                        request.timeStamp = JsonUtils.getString(data, "timestamp");
                        request.packageValue = JsonUtils.getString(data, "package");
                        request.sign = JsonUtils.getString(data, "sign");
                        view.sendPayment(request);
                    } else {
                        // For Alipay, the order string is read from the "data" key inside data.
                        view.startAlipay(JsonUtils.getString(data, "data"));
                    }
                } else {
                    view.showPayError(message);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.showPayError("网络连接错误，检查网络连接后重试！");
            }

            @Override
            public void onSubscribe(Disposable d) {
                // Passing the Disposable to the caller lets it cancel the request.
                observer.onSubscribe(d);
            }
        });
    }
}
