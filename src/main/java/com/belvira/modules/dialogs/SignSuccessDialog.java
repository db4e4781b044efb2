/*
 * Stores the bean count at construction and applies it in onCreate, after the layout is set and
 * the window is stretched to full width. The close button is the only action and just dismisses.
 */
package com.belvira.modules.dialogs;

import androidx.annotation.NonNull;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.belvira.reader.R;
import com.belvira.reader.util.ViewUtils;

/**
 * 签到成功提示，副标题显示本次签到获得的书豆数量
 */
public class SignSuccessDialog extends Dialog {
    /**
     * Read only once, when the subtitle is built.
     */
    private int beanCount;

    /**
     * @param beanCount 书豆数量
     */
    public SignSuccessDialog(@NonNull Context context, int beanCount) {
        super(context, R.style.AlphaAnimStyleDialog);
        this.beanCount = beanCount;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_sign_success);
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(lp);
        // The count fills the %d slot of the pattern, so a count of 5 gives +5书豆.
        ViewUtils.setFormattedText(findViewById(R.id.sub_info), "+%d书豆", beanCount);
        findViewById(R.id.close).setOnClickListener(v -> dismiss());
    }
}
