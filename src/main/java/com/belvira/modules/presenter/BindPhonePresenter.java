/*
 * Sends phone verification codes and binds a phone number to the current user through two server
 * calls, reporting each outcome to the view. Both methods put their form fields in a map, turn it
 * into JSON for ApiClient.buildParams and subscribe a SilentObserver to the result. The caller's
 * observer receives only the subscription and the completion. Parsed responses and network errors
 * go to the view instead. A response code of 1 counts as success, and any other code is shown as a
 * failure.
 */
package com.belvira.modules.presenter;

import androidx.annotation.NonNull;

import io.reactivex.disposables.Disposable;

import com.belvira.modules.contract.UserBindContracts;
import com.belvira.modules.model.User;
import com.belvira.reader.callback.ApiClient;
import com.belvira.reader.callback.SilentObserver;
import com.belvira.reader.util.CollectionUtils;
import com.belvira.reader.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BindPhonePresenter<V extends UserBindContracts.UserBindView> extends UserBindContracts.UserBindPresenter<V> {

    public BindPhonePresenter(V view) {
        super(view);
    }

    @Override
    public void sendCode(String phone, @NonNull SilentObserver<Void> observer) {
        // Only the phone is sent. sendCode posts it with postOnMain, while bindPhone uses
        // getOnMain.
        Map<String, String> forms = new HashMap<>(1);
        forms.put("phone", phone);
        ApiClient.postOnMain("/login/getSmsCode", ApiClient.buildParams(CollectionUtils.toJson(forms)))
                .subscribe(new SilentObserver<String>() {
                    @Override
                    public void onComplete() {
                        // Completion goes to the caller's observer, but an error ends the stream
                        // without onComplete. On a network failure the caller's observer therefore
                        // gets no termination signal, and only the view is told.
                        observer.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showSendCodeFailure("网络连接错误，检查网络连接后重试！");
                    }

                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        JSONObject jsonObject = JsonUtils.parseJsonObject(s);

                        int code = JsonUtils.getInt(jsonObject, "code");
                        String msg = JsonUtils.getString(jsonObject, "msg");

                        // Only code 1 means the code was sent. Otherwise the server's msg text is
                        // passed to the view as it stands.
                        if (code == 1) {
                            view.showCodeSent();
                        } else {
                            view.showSendCodeFailure(msg);
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        observer.onSubscribe(d);
                    }
                });
    }

    @Override
    public void bindPhone(String phone, String code, @NonNull SilentObserver<Void> observer) {
        Map<String, String> forms = new HashMap<>(3);
        // The form carries the current user's id together with the phone and the code the user
        // typed, under the key smscode.
        forms.put("id", User.getUser().id);
        forms.put("phone", phone);
        forms.put("smscode", code);
        ApiClient.getOnMain("/login/bind", ApiClient.buildParams(CollectionUtils.toJson(forms)))
                .subscribe(new SilentObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        // This local code is the response code, and inside onNext it shadows the
                        // method's code argument.
                        int code = JsonUtils.getInt(JsonUtils.parseJsonObject(s), "code");

                        if (code == 1) {
                            // The visitor flag is cleared and saved before the view is told, so
                            // anything the view does on success already sees the saved state.
                            User.getUser().visitor = false;
                            User.save();
                            view.showBindSuccess();
                        } else {
                            // A rejected bind passes null, so unlike sendCode, no server message
                            // reaches the view in this case.
                            view.showBindFailure(null);
                        }
                    }

                    @Override
                    public void onComplete() {
                        observer.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showBindFailure("网络连接错误，检查网络连接后重试！");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        observer.onSubscribe(d);
                    }
                });
    }
}
