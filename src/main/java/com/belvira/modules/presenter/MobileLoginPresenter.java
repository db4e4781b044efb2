/*
 * Each method sends one POST and parses the JSON reply in onNext. All three share a pattern: code
 * 1 takes the success path, any other code passes the server's msg to the view, and transport
 * errors pass a fixed network message. Both login paths overwrite the shared User singleton,
 * persist it, broadcast the login and begin a collection sync before telling the view.
 */
package com.belvira.modules.presenter;

import androidx.annotation.NonNull;

import io.reactivex.disposables.Disposable;

import com.umeng.commonsdk.utils.UMUtils;
import com.belvira.modules.contract.MobileLoginContracts;
import com.belvira.modules.contract.MobileLoginContracts.MobileLoginView;
import com.belvira.modules.model.User;
import com.belvira.reader.callback.ApiClient;
import com.belvira.reader.callback.SilentObserver;
import com.belvira.reader.common.ApplicationX;
import com.belvira.reader.common.ReaderActions;
import com.belvira.reader.util.CollectionUtils;
import com.belvira.reader.util.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Handles phone and WeChat login. Every outcome reaches the user through the view; callback only
 * ever receives onSubscribe and onComplete, never onError.
 */
public class MobileLoginPresenter<V extends MobileLoginView> extends MobileLoginContracts.MobileLoginPresenter<V> {
	public MobileLoginPresenter(V view) {
		super(view);
	}

	@Override
	public void sendCode(String phone, @NonNull SilentObserver<Void> callback) {
		Map<String, String> params = new HashMap<>(1);
		params.put("phone", phone);
		// The phone number is posted as given, with no format check here.
		ApiClient.postOnMain("/login/getSmsCode", ApiClient.buildParams(CollectionUtils.toJson(params)))
				.subscribe(new SilentObserver<String>() {
					@Override
					public void onNext(String value) {
						super.onNext(value);
						// A code of 1 is the only success value. Any other code passes the
						// server's msg to the view unchanged.
						JSONObject json = JsonUtils.parseJsonObject(value);
						int code = JsonUtils.getInt(json, "code");
						String msg = JsonUtils.getString(json, "msg");
						if (code == 1) {
							// Only the view learns the code was sent. callback just sees
							// completion afterwards.
							view.showCodeSent();
						} else {
							view.showSendCodeFailure(msg);
						}
					}

					@Override
					public void onComplete() {
						// Follows onNext on a normal finish, so the view update for the reply
						// always comes before callback.onComplete.
						callback.onComplete();
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						// On a transport error the view gets a fixed network message. Under the Rx
						// contract, callback.onComplete does not follow an onError.
						view.showSendCodeFailure("网络连接错误，检查网络连接后重试！");
					}

					@Override
					public void onSubscribe(Disposable d) {
						// Disposing this drops the request, and then neither the view nor callback
						// hears from it.
						callback.onSubscribe(d);
					}
				});
	}

	@Override
	public void loginWithCode(String phone, String code, @NonNull SilentObserver<Void> callback) {
		Map<String, String> params = new HashMap<>(4);
		params.put("phone", phone);
		// The SMS code is sent under the key smscode.
		params.put("smscode", code);
		params.put("cps", "5");
		// cps is always the fixed value "5". cid is the app channel as reported by UMUtils.
		params.put("cid", UMUtils.getChannel(ApplicationX.getInstance()));
		ApiClient.postOnMain("/login/messlogin", ApiClient.buildParams(CollectionUtils.toJson(params)))
				.subscribe(new SilentObserver<String>() {
					@Override
					public void onNext(String value) {
						super.onNext(value);
						JSONObject json = JsonUtils.parseJsonObject(value);
						// This int code shadows the method's String code parameter inside onNext,
						// so the SMS code cannot be reached here under that name.
						int code = JsonUtils.getInt(json, "code");
						String msg = JsonUtils.getString(json, "msg");
						// data is read only inside the success branch, so it may be absent when
						// code is not 1.
						JSONObject data = JsonUtils.getJsonObject(json, "data");
						// On success the shared user is overwritten in place and visitor is
						// cleared. It is saved before notifyLogin, so the stored user is already
						// the new one when login is announced, and the view is told last.
						if (code == 1) {
							// 登录成功
							User user = User.getUser();
							user.id = JsonUtils.getString(data, "id");
							user.nickname = JsonUtils.getString(data, "nickname");
							user.cover = JsonUtils.getString(data, "cover");
							user.sex = JsonUtils.getInt(data, "sex");
							user.vip = JsonUtils.getInt(data, "vip");
							user.money = JsonUtils.getInt(data, "money");
							user.voucher = JsonUtils.getInt(data, "voucher");
							user.visitor = false;
							User.save();
							ReaderActions.notifyLogin();
							// The sync starts after the login broadcast and is not awaited before
							// the view update.
							SyncApi.fetchCollectionList();
							view.showLoginSuccess();
						} else {
							// On failure the shared User is left exactly as it was.
							view.showLoginFailure(msg);
						}
					}

					@Override
					public void onComplete() {
						callback.onComplete();
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						// The network message is the same as in sendCode but goes through the
						// login-failure path.
						view.showLoginFailure("网络连接错误，检查网络连接后重试！");
					}

					@Override
					public void onSubscribe(Disposable d) {
						callback.onSubscribe(d);
					}
				});
	}

	@Override
	public void loginWithWeChat(String unionId, String nickName, String sex, String picture,
							SilentObserver<Void> callback) {
		Map<String, String> params = new HashMap<>(6);
		params.put("unionid", unionId);
		// An empty nickname or picture is sent as "" rather than left out. sex is passed through
		// exactly as given.
		params.put("nickname", CollectionUtils.isEmptyText(nickName) ? "" : nickName);
		params.put("sex", sex);
		params.put("cover", CollectionUtils.isEmptyText(picture) ? "" : picture);
		params.put("cps", "5");
		// cps and cid match the phone-code login, so both login routes send the same channel
		// fields.
		params.put("cid", UMUtils.getChannel(ApplicationX.getInstance()));
		ApiClient.postOnMain("/login/wechatLogin", ApiClient.buildParams(CollectionUtils.toJson(params)))
				.subscribe(new SilentObserver<String>() {
					@Override
					public void onNext(String value) {
						super.onNext(value);
						JSONObject json = JsonUtils.parseJsonObject(value);
						int code = JsonUtils.getInt(json, "code");
						String msg = JsonUtils.getString(json, "msg");
						JSONObject data = JsonUtils.getJsonObject(json, "data");
						// Success handling matches loginWithCode: the same data fields fill the
						// shared user, then save, notify and view follow in the same order.
						if (code == 1) {
							// 登录成功
							User user = User.getUser();
							user.id = JsonUtils.getString(data, "id");
							user.nickname = JsonUtils.getString(data, "nickname");
							user.cover = JsonUtils.getString(data, "cover");
							user.sex = JsonUtils.getInt(data, "sex");
							user.vip = JsonUtils.getInt(data, "vip");
							user.money = JsonUtils.getInt(data, "money");
							user.voucher = JsonUtils.getInt(data, "voucher");
							user.visitor = false;
							User.save();
							ReaderActions.notifyLogin();
							SyncApi.fetchCollectionList();
							view.showLoginSuccess();
						} else {
							// A rejected WeChat login leaves the stored user unchanged.
							view.showLoginFailure(msg);
						}
					}

					@Override
					public void onComplete() {
						callback.onComplete();
					}

					@Override
					public void onError(Throwable e) {
						super.onError(e);
						view.showLoginFailure("网络连接错误，检查网络连接后重试！");
					}

					@Override
					public void onSubscribe(Disposable d) {
						// Disposing through callback also stops this request's view updates.
						callback.onSubscribe(d);
					}
				});
	}
}
