/*
 * Both methods send a GET and read code, msg and data from the JSON reply in onNext. requestOrder
 * builds the recharge form from the shared User's id and the given options. It routes a successful
 * reply either into a PayReq for the WeChat SDK or into a raw string for the other payment path.
 * checkVersion compares the server's number with AppConfig.VERSION_CODE and reports one of three
 * outcomes. Failures in either method reach the view as messages.
 */
package com.belvira.modules.presenter;

import androidx.annotation.NonNull;

import io.reactivex.disposables.Disposable;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.belvira.modules.contract.WebPayContracts;
import com.belvira.modules.model.User;
import com.belvira.reader.AppConfig;
import com.belvira.reader.callback.ApiClient;
import com.belvira.reader.callback.SilentObserver;
import com.belvira.reader.util.CollectionUtils;
import com.belvira.reader.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Creates payment orders and checks for a newer app version. Only onSubscribe and onComplete of an
 * order request reach the caller's observer.
 */
public class WebPayPresenter<V extends WebPayContracts.WebPayView> extends WebPayContracts.WebPayPresenter<V> {

    public WebPayPresenter(V view) {
        super(view);
    }

    @Override
    public void requestOrder(final boolean isWx, String activateId, float money, @NonNull SilentObserver<Void> observer) {
        Map<String, String> forms = new HashMap<>();
        // The user id is read at call time, with no login check here.
        forms.put("uid", User.getUser().id);
        // The type is "3" for WeChat and "4" otherwise. isWx also decides which branch parses the
        // response.
        forms.put("type", isWx ? "3" : "4");
        // activateId is sent under the key active.
        forms.put("active", activateId);
        // The amount is sent as the float's string form, so 6f becomes "6.0".
        forms.put("money", String.valueOf(money));
        ApiClient.getOnMain("/recharge/doRecharge", ApiClient.buildParams(CollectionUtils.toJson(forms)))
                .subscribe(new SilentObserver<String>() {

                    @Override
                    public void onComplete() {
                        // The caller's observer hears completion only after onNext has already
                        // updated the view.
                        observer.onComplete();
                    }

                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        JSONObject jsonObject = JsonUtils.parseJsonObject(s);
                        int code = JsonUtils.getInt(jsonObject, "code");
                        String msg = JsonUtils.getString(jsonObject, "msg");
                        JSONObject dataObject = JsonUtils.getJsonObject(jsonObject, "data");
                        // Only code 1 starts a payment. Any other code shows msg, and nothing is
                        // prepared for a payment SDK.
                        if (code == 1) {
                            if (isWx) {
                                // Each field is copied exactly as the server sent it. The sign
                                // covers these values, so none of them may be changed before the
                                // SDK request.
                                PayReq req = new PayReq();
                                req.appId = JsonUtils.getString(dataObject, "appid");
                                req.partnerId = JsonUtils.getString(dataObject, "partnerid");
                                req.prepayId = JsonUtils.getString(dataObject, "prepayid");
                                req.nonceStr = JsonUtils.getString(dataObject, "noncestr");
                                req.timeStamp = JsonUtils.getString(dataObject, "timestamp");
                                req.packageValue = JsonUtils.getString(dataObject, "package");
                                req.sign = JsonUtils.getString(dataObject, "sign");
                                // The view receives the request and is responsible for sending it.
                                // This presenter never calls the SDK itself.
                                view.sendPayment(req);
                            } else {
                                // Other payment types get the inner data string unchanged, and the
                                // view interprets it.
                                view.startAlipay(JsonUtils.getString(dataObject, "data"));
                            }
                        } else {
                            view.showPayError(msg);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // After an error the caller's observer gets no completion, so it cannot
                        // rely on onComplete to reset its state.
                        view.showPayError("网络连接错误，检查网络连接后重试！");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // The caller may dispose this to abandon the order request.
                        observer.onSubscribe(d);
                    }
                });
    }

    @Override
    public void checkVersion() {
        // An empty map is still serialized and wrapped, so the request carries the same parameter
        // envelope with no fields.
        ApiClient.getOnMain("/edition/andriod", ApiClient.buildParams(CollectionUtils.toJson(new HashMap<String, String>())))
                .subscribe(new SilentObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        JSONObject jsonObject = JsonUtils.parseJsonObject(s);
                        int code = JsonUtils.getInt(jsonObject, "code");
                        String msg = JsonUtils.getString(jsonObject, "msg");
                        JSONObject dataObject = JsonUtils.getJsonObject(jsonObject, "data");
                        if (code == 1) {
                            int codeNew = JsonUtils.getInt(dataObject, "num");
                            // A num above 13 reports an update with its url. 13 or below reports
                            // the installed version as current with a fixed message.
                            if (codeNew > AppConfig.VERSION_CODE) {
                                String url = JsonUtils.getString(dataObject, "url");
                                // The first flag is true whenever code is 1. The second is true
                                // only here, where the url is the third argument.
                                view.showVersionResult(true, true, url);
                            } else {
                                view.showVersionResult(true, false, "当前已是最新版本");
                            }
                        } else {
                            // A code other than 1 reports both flags false, with the server's msg.
                            view.showVersionResult(false, false, msg);
                        }
                    }

                    // No Disposable is handed out for this request, so nothing outside can cancel
                    // the version check.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showVersionResult(false, false, "网络连接错误，检查网络连接后重试！");
                    }
                });
    }
}
