/*
 * Handles the account screen's actions: a version check, nickname and avatar updates, and cache
 * clearing. checkVersion and updateAvatar parse the response themselves and report to the view.
 * updateNickname and clearCache instead hand their results to the caller's observer. Both profile
 * updates post to the same bindCoverAndNickname endpoint with the current user id, each sending
 * only its own field. Cache clearing deletes directories inside a subscribeMain body and emits 0
 * when it finishes.
 */
package com.belvira.modules.presenter;

import androidx.annotation.NonNull;

import com.belvira.modules.contract.MainMeContracts;
import com.belvira.modules.model.User;
import com.belvira.reader.common.ApplicationX;
import com.belvira.reader.callback.ApiClient;
import com.belvira.reader.callback.SilentObserver;
import com.belvira.reader.util.CollectionUtils;
import com.belvira.reader.util.JsonUtils;
import com.belvira.reader.util.StorageDirs;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 账号信息
 */
public class SettingsPresenter<V extends MainMeContracts.MainMeView> extends MainMeContracts.MainMePresenter<MainMeContracts.MainMeView> {

    public SettingsPresenter(V view) {
        super(view);
    }

    @Override
    public void checkVersion() {
        // The parameter map is empty; the request sends no arguments of its own.
        Map<String, String> params = new HashMap<>();
        ApiClient.getOnMain("/edition/andriod", ApiClient.buildParams(CollectionUtils.toJson(params))).subscribe(new SilentObserver<String>() {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                JSONObject jsonObject = JsonUtils.parseJsonObject(s);
                int code = JsonUtils.getInt(jsonObject, "code");
                String msg = JsonUtils.getString(jsonObject, "msg");
                JSONObject data = JsonUtils.getJsonObject(jsonObject, "data");
                if (code == 1) {
                    final int num = JsonUtils.getInt(data, "num");
                    // Only a num strictly above 13 counts as a newer build.
                    // MainPresenter.checkVersion uses the same threshold, so change both together.
                    if (num > 13) {
                        String url = JsonUtils.getString(data, "url");
                        // The arguments are request success, update available, then the url. The
                        // no-update branch puts a message in the third slot instead of a url.
                        view.showVersionCheck(true, true, url);
                    } else {
                        view.showVersionCheck(true, false, "当前已是最新版本");
                    }
                } else {
                    // A code other than 1 reports failure with the server's msg as the text.
                    view.showVersionCheck(false, false, msg);
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                view.showVersionCheck(false, false, "网络连接错误，检查网络连接后重试！");
            }
        });
    }

    @Override
    public void updateNickname(String nickname, @NonNull SilentObserver<String> callback) {
        Map<String, String> params = new HashMap<>(2);
        // Reads the current user's id, so a user must exist when this is called.
        params.put("id", User.getUser().id);
        params.put("nickname", nickname);
        ApiClient.getOnMain("/user/bindCoverAndNickname", ApiClient.buildParams(CollectionUtils.toJson(params))).subscribe(callback);
    }

    @Override
    public void clearCache(boolean cleanBooks, @NonNull SilentObserver<Integer> callback) {
        ApiClient.subscribeMain(new io.reactivex.ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(io.reactivex.ObservableEmitter<Integer> emitter) throws Exception {
                // Book files are removed only when cleanBooks is true. The Glide cache and
                // downloads directories below are removed on every call.
                if (cleanBooks) {
                    File booksDir = StorageDirs.getBooksDir(ApplicationX.getInstance());
                    if (booksDir != null && booksDir.exists()) {
                        // deleteDirectory throws IOException when deletion fails. The exception
                        // leaves subscribe, so later directories are not reached and
                        // emitter.onNext(0) is not called.
                        org.apache.commons.io.FileUtils.deleteDirectory(booksDir);
                    }
                }

                File glideDir = StorageDirs.getGlideCacheDir(ApplicationX.getInstance());
                if (glideDir != null && glideDir.exists()) {
                    org.apache.commons.io.FileUtils.deleteDirectory(glideDir);
                }

                File downloadsDir = StorageDirs.getDownloadsDir(ApplicationX.getInstance());
                if (downloadsDir != null && downloadsDir.exists()) {
                    org.apache.commons.io.FileUtils.deleteDirectory(downloadsDir);
                }

                // The value 0 only signals completion to the caller's observer.
                emitter.onNext(0);
            }
        }).subscribe(callback);
    }

    /**
     * The result reaches the caller through view.showAvatarResult. callback only receives onComplete and
     * never onNext or onError from here.
     */
    @Override
    public void updateAvatar(String cover, @NonNull SilentObserver<String> callback) {
        Map<String, String> params = new HashMap<>(2);
        params.put("id", User.getUser().id);
        params.put("cover", cover);
        // Same endpoint as updateNickname, but sends cover instead of nickname.
        ApiClient.getOnMain("/user/bindCoverAndNickname", ApiClient.buildParams(CollectionUtils.toJson(params))).subscribe(new SilentObserver<String>() {
            @Override
            public void onNext(String s) {
                super.onNext(s);
                JSONObject jsonObject = JsonUtils.parseJsonObject(s);
                int code = JsonUtils.getInt(jsonObject, "code");
                String msg = JsonUtils.getString(jsonObject, "msg");
                // Success is code 1, and msg is passed on in both cases.
                view.showAvatarResult(code == 1, msg);
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // Only completion is forwarded to the caller's observer.
                callback.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // The caller's callback is not told of the error; only the view receives the
                // failure message.
                view.showAvatarResult(false, "网络连接错误，检查网络连接后重试！");
            }
        });
    }
}
