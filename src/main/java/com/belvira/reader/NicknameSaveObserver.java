/*
 * Handles the reply to a nickname-save request made from MainMeFragment. Subscribing shows the
 * fragment's loading dialog with this subscription's Disposable, and completion hides it. A reply
 * with code 1 refreshes the user info and closes the edit dialog. Any other code shows the reply's
 * msg as an error toast, and a stream error shows a network error toast.
 */
package com.belvira.reader;

import android.app.Dialog;

import io.reactivex.disposables.Disposable;

import com.belvira.modules.presenter.SyncApi;
import com.belvira.modules.widgets.ToastUtils;
import com.belvira.reader.callback.SilentObserver;
import com.belvira.reader.util.JsonUtils;

import org.json.JSONObject;

class NicknameSaveObserver extends SilentObserver<String> {
    final MainMeFragment fragment;
    final Dialog dialog;

    NicknameSaveObserver(MainMeFragment fragment, Dialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void onNext(String data) {
        super.onNext(data);

        JSONObject object = JsonUtils.parseJsonObject(data);

        int code = JsonUtils.getInt(object, "code");
        String message = JsonUtils.getString(object, "msg");

        // Only code 1 counts as success. For any other code the edit dialog stays open and only
        // the toast is shown.
        if (code == 1) {
            SyncApi.fetchUserInfo(null);
            dialog.dismiss();
            return;
        }

        ToastUtils.horizontalToast(fragment.context, ToastUtils.TYPE_ERROR, message);
    }

    @Override
    public void onComplete() {
        super.onComplete();
        fragment.dismissLoadingDialog();
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        ToastUtils.horizontalToast(fragment.context, 3,"网络连接错误，检查网络连接后重试！");
    }

    @Override
    public void onSubscribe(Disposable d) {
        super.onSubscribe(d);
        fragment.showLoadingDialog("正在保存昵称", d);
    }
}
