/*
 * Bottom-anchored dialog for editing the user's nickname. onCreate inflates the layout, binds the
 * text field and buttons, then stretches the window to full width at the bottom edge. save checks
 * the text and closes without a callback when it equals the current user's nickname. Otherwise it
 * hands the text to the listener, which is then responsible for dismissing the dialog.
 */
package com.belvira.modules.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.module.selectors.RadiusEditText;
import com.belvira.modules.model.User;
import com.belvira.modules.widgets.ToastUtils;
import com.belvira.reader.R;

public class UpdateNicknameDialog extends Dialog {

    @BindView(R.id.nickname)
    RadiusEditText mNickname;

    private NicknameSaveListener listener;

    public UpdateNicknameDialog(@NonNull Context context, NicknameSaveListener listener) {
        super(context, R.style.BottomSlideStyleDialog);
        this.listener = listener;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_update_nickname);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this, this);
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setGravity(Gravity.BOTTOM);
    }

    @OnClick(R.id.close)
    public void close() {
        dismiss();
    }

    @OnClick(R.id.save)
    public void save() {
        if (mNickname == null) {
            return;
        }
        Editable editable = mNickname.getText();
        // Null or invalid text shows a toast and leaves the dialog open for another try.
        if (editable == null || !isValidNickname(editable.toString())) {
            ToastUtils.horizontalToast(getContext(), ToastUtils.TYPE_INFO, "昵称格式不正确！");
            return;
        }
        if (TextUtils.equals(editable.toString(), User.getUser().nickname)) {
            dismiss();
            return;
        }
        // save does not dismiss here, and with a null listener the click has no effect.
        if (listener != null) {
            listener.onNicknameSave(this, editable.toString());
        }
    }

    // Only Latin letters, digits and CJK characters are allowed.
    private boolean isValidNickname(String nickname) {
        if (TextUtils.isEmpty(nickname)) {
            return false;
        }
        // Checks one char at a time. For "ab_1" the substring "_" matches the negated class, so
        // the result is false. A character outside the BMP splits into two surrogate chars,
        // neither is in the class, so it is rejected too.
        for (int i = 0; i < nickname.length(); i++) {
            String code = nickname.substring(i, i + 1);
            if (code.matches("[^a-zA-Z0-9\u4E00-\u9FA5]")) {
                return false;
            }
        }
        return true;
    }

    public interface NicknameSaveListener {
        void onNicknameSave(Dialog dialog, String nickname);
    }


}
