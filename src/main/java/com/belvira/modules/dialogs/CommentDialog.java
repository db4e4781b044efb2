/*
 * Shows a bottom-anchored dialog where the current user writes a comment on one book and posts it
 * to the server. The view binding sends each edit to afterCommentTextChanged, which updates a
 * length counter. It also sends clicks on the send button to send, which trims the input and
 * passes non-empty text to submitComment. submitComment posts the request and drives the send
 * button: disabled with a busy label while the request runs, restored on completion. A success
 * code closes the dialog. The views exist only after onCreate has run, so send and the counter
 * depend on the dialog having been shown.
 */
package com.belvira.modules.dialogs;

import androidx.annotation.NonNull;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import io.reactivex.disposables.Disposable;

import com.module.selectors.RadiusEditText;
import com.belvira.modules.model.User;
import com.belvira.modules.widgets.ToastUtils;
import com.belvira.reader.R;
import com.belvira.reader.callback.ApiClient;
import com.belvira.reader.callback.SilentObserver;
import com.belvira.reader.util.CollectionUtils;
import com.belvira.reader.util.JsonUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class CommentDialog extends Dialog {
    /**
     * Book the comment belongs to; set once in the constructor and sent as "bookid".
     */
    private String bookId;
    
    @BindView(R.id.EditText) RadiusEditText mEditText;
    @BindView(R.id.count) TextView mCount;
    @BindView(R.id.send) TextView mSend;
    
    public CommentDialog(@NonNull Context context, @NonNull String bookId) {
        super(context, R.style.CommentDialog);
        this.bookId = bookId;
    }
    
    /**
     * Posts the comment with "chapterid" and "pid" as empty strings and "uid" from the current
     * user. A reply whose "code" is 1 closes the dialog and shows a success toast saying the
     * comment awaits review. Any other code leaves the dialog open and shows the server's "msg" as
     * an info toast.
     */
    private void submitComment(String text) {
        Map<String, String> params = new HashMap<>(4);
        params.put("bookid", bookId);
        params.put("chapterid", "");
        params.put("content", text);
        params.put("uid", User.getUser().id);
        params.put("pid", "");
        ApiClient.postOnMain("/reply/addReply", ApiClient.buildParams(CollectionUtils.toJson(params)))
                .subscribe(new SilentObserver<String>() {
                    @Override
                    public void onNext(String s) {
                        super.onNext(s);
                        JSONObject json = JsonUtils.parseJsonObject(s);
                        if (JsonUtils.getInt(json, "code") == 1) {
                            dismiss();
                            ToastUtils.horizontalToast(getContext(), ToastUtils.TYPE_SUCCESS, "评论已发表，待通过审核方可展示。");
                        } else {
                            ToastUtils.horizontalToast(getContext(), ToastUtils.TYPE_INFO, JsonUtils.getString(json, "msg"));
                        }
                    }
                    
                    // Shows a network-error toast. RxJava delivers either onError or onComplete,
                    // and only onComplete restores the send button.
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.horizontalToast(getContext(), ToastUtils.TYPE_ERROR, "网络连接错误，检查网络连接后重试！");
                    }
                    
                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        mSend.setEnabled(false);
                        mSend.setText("联网中···");
                    }
                    
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        mSend.setEnabled(true);
                        mSend.setText("发送");
                    }
                });
    }
    
    @OnTextChanged(value = R.id.EditText, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
    public void afterCommentTextChanged(Editable s) {
        // Counts characters after every change; for example, 12 characters display as "12/200".
        // This method only shows the 200 and does not cap the input.
        int len = TextUtils.isEmpty(s) ? 0 : s.length();
        mCount.setText(String.format(Locale.getDefault(), "%d/200", len));
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_comment);
        // Binding must follow setContentView, because the views it looks up exist only once the
        // layout is inflated.
        ButterKnife.bind(this, this);
        
        // Full width, content height and bottom gravity make the dialog sit as a strip along the
        // bottom edge of the screen.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        window.setGravity(Gravity.BOTTOM);
    }
    
    @Override
    public void show() {
        super.show();
        // Focus is requested after super.show, because the first show runs onCreate, which binds
        // mEditText.
        mEditText.requestFocus();
    }
    
    @OnClick(R.id.send)
    public void send() {
        // mEditText is null before onCreate binds it and after unbinding. Trimming turns "  hi "
        // into "hi", and input of only spaces becomes empty, which triggers the warning toast
        // instead of a request.
        if (mEditText != null) {
            Editable text = mEditText.getText();
            if (text != null) {
                String inpString = text.toString().trim();
                if (TextUtils.isEmpty(inpString)) {
                    ToastUtils.horizontalToast(getContext(), ToastUtils.TYPE_INFO, "评论内容不能为空！");
                } else {
                    submitComment(inpString);
                }
            }
        }
    }
}
