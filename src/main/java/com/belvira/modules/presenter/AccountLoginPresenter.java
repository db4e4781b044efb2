/*
 * Signs in with a username and password. On success it fills the shared User from the reply, saves
 * it, announces the login and starts a collection fetch. Everything flows through one
 * SilentObserver: onNext parses the reply and updates the view, network errors show the view a
 * fixed message, and the caller's observer only tracks the request's lifetime.
 */
package com.belvira.modules.presenter;

import androidx.annotation.NonNull;

import io.reactivex.disposables.Disposable;

import com.belvira.modules.contract.AccountLoginContracts;
import com.belvira.modules.model.User;
import com.belvira.reader.callback.ApiClient;
import com.belvira.reader.callback.SilentObserver;
import com.belvira.reader.common.ReaderActions;
import com.belvira.reader.util.CollectionUtils;
import com.belvira.reader.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AccountLoginPresenter<V extends AccountLoginContracts.AccountLoginView> extends AccountLoginContracts.AccountLoginPresenter<V> {

    public AccountLoginPresenter(V view) {
        super(view);
    }

    @Override
    public void login(String username, String password, @NonNull SilentObserver<Void> observer) {
        // Username and password are sent in a POST. Only onSubscribe and onComplete reach the
        // caller's observer.
        Map<String, String> forms = new HashMap<>();
        forms.put("username", username);
        forms.put("password", password);
        // The form map is turned into JSON and wrapped by buildParams before posting.
        ApiClient.postOnMain("/login/login", ApiClient.buildParams(CollectionUtils.toJson(forms)))
                .subscribe(new SilentObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        JSONObject jsonObject = JsonUtils.parseJsonObject(s);
                        // code, msg and data are all read before the branch, but only code 1 uses
                        // data. Any other code shows msg instead.
                        int code = JsonUtils.getInt(jsonObject, "code");
                        String msg = JsonUtils.getString(jsonObject, "msg");
                        JSONObject dataObject = JsonUtils.getJsonObject(jsonObject, "data");

                        if (code == 1) {
                            // This overwrites the shared User in place, including its id, and
                            // clears the visitor flag. Order matters: save first, then
                            // ReaderActions.notifyLogin, then the view, so both later steps see the
                            // stored account.
                            User user = User.getUser();
                            user.id = JsonUtils.getString(dataObject, "id");
                            user.nickname = JsonUtils.getString(dataObject, "nickname");
                            user.cover = JsonUtils.getString(dataObject, "cover");
                            user.sex = JsonUtils.getInt(dataObject, "sex");
                            user.vip = JsonUtils.getInt(dataObject, "vip");
                            user.money = JsonUtils.getInt(dataObject, "money");
                            user.voucher = JsonUtils.getInt(dataObject, "voucher");
                            user.visitor = false;
                            User.save();
                            ReaderActions.notifyLogin();
                            // The collection fetch starts after notifyLogin, and the view is told
                            // of success without waiting for it.
                            SyncApi.fetchCollectionList();
                            view.showLoginSuccess();
                        } else {
                            // The server's message goes to the view unchanged, even when it is
                            // empty.
                            view.showMessage(msg);
                        }
                    }

                    @Override
                    public void onComplete() {
                        // Runs only on normal completion. An error ends the stream without it, so
                        // the caller's observer never sees completion after a network failure.
                        observer.onComplete();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // super.onError runs first, so SilentObserver's own error handling still
                        // happens before the view message.
                        super.onError(e);
                        view.showMessage("网络连接错误，检查网络连接后重试！");
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        // Passing the Disposable to the caller lets it cancel the login request,
                        // after which the view gets no result.
                        observer.onSubscribe(d);
                    }
                });

    }
}
