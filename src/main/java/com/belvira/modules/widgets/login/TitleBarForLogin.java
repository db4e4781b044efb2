/*
 * A title bar for a login screen, with a back control and a mode label. Tapping the label flips
 * phoneMode, swaps its text and tells the mode listener. Tapping back forwards the click to the
 * back listener. Both setters return the bar so that calls can be chained.
 */
package com.belvira.modules.widgets.login;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belvira.reader.R;
import com.belvira.reader.util.CollectionUtils;
import com.belvira.reader.util.ViewUtils;

public class TitleBarForLogin extends ConstraintLayout {

    @BindView(R.id.type)
    TextView mType;

    /**
     * Starts false. The label text is only set on the first tap, so the layout supplies the
     * initial text.
     */
    private boolean phoneMode = false;

    private View.OnClickListener backListener;
    private OnModeChangedListener modeListener;

    public TitleBarForLogin(Context context) {
        super(context);
        ViewUtils.inflateView(context, R.layout.title_bar_for_login, this, true);
        ButterKnife.bind(this);
    }

    public TitleBarForLogin setBackClickListener(OnClickListener listener) {
        backListener = listener;
        return this;
    }

    @OnClick(R.id.back)
    public void back(View view) {
        // With no listener set, the back tap is ignored.
        if (!CollectionUtils.isNull(backListener)) {
            backListener.onClick(view);
        }
    }

    @OnClick(R.id.type)
    public void type() {
        phoneMode = !phoneMode;
        // The label is updated before the listener runs, and the listener receives the new mode.
        mType.setText(phoneMode ? "手机号登录" : "账号密码登录");
        if (!CollectionUtils.isNull(modeListener)) {
            modeListener.onModeChanged(phoneMode);
        }
    }

    public TitleBarForLogin setModeChangedListener(OnModeChangedListener listener) {
        modeListener = listener;
        return this;
    }

    public interface OnModeChangedListener {
        void onModeChanged(boolean phoneMode);
    }
}
