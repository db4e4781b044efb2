/*
 * Wires MainMeFragment's annotated fields and click methods to views found in an inflated layout,
 * and undoes that wiring in unbind. The constructor looks up each view by id and throws if it is
 * missing or of the wrong type, using the quoted field or method name in the message. For the five
 * clickable views it keeps a reference so that unbind can later remove their listeners, while the
 * fragment fields are simply set back to null.
 */
package com.belvira.reader;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.module.selectors.RadiusTextView;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.belvira.modules.views.NoPaddingTextView;
import com.belvira.modules.widgets.me.Panel;

public class MainMeFragment_ViewBinding implements Unbinder {
    private MainMeFragment target;

    /**
     * Only views with a click method are kept here; the user ID, balance and panel views have no
     * listener to remove, so they are not stored.
     */
    private View avatarView;
    private View usernameView;
    private View logoutView;
    private View toRechargeView;
    private View toTaskView;

    @UiThread
    public MainMeFragment_ViewBinding(MainMeFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType fails at once if the id is absent or the view has another type,
        // so a layout change shows up here rather than later as a null field.
        target.mAccountPanel = Utils.findRequiredViewAsType(source, R.id.account, "field 'mAccountPanel'", Panel.class);
        target.mToolsPanel = Utils.findRequiredViewAsType(source, R.id.tools, "field 'mToolsPanel'", Panel.class);

        // A single lookup serves both the mAvatar field and the avatar click method, so the field
        // and the listener share one view.
        View view = Utils.findRequiredView(source, R.id.avatar, "field 'mAvatar' and method 'avatar'");
        target.mAvatar = Utils.castView(view, R.id.avatar, "field 'mAvatar'", QMUIRadiusImageView.class);
        avatarView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap does not
        // open two avatar dialogs or start two logouts.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.avatar();
            }
        });

        view = Utils.findRequiredView(source, R.id.username, "field 'mUsername' and method 'username'");
        target.mUsername = Utils.castView(view, R.id.username, "field 'mUsername'", TextView.class);
        usernameView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.username();
            }
        });

        target.mUserId = Utils.findRequiredViewAsType(source, R.id.userId, "field 'mUserId'", TextView.class);
        target.mMoneyValue = Utils.findRequiredViewAsType(source, R.id.money_value, "field 'mMoneyValue'", NoPaddingTextView.class);
        target.mVoucherValue = Utils.findRequiredViewAsType(source, R.id.voucher_value, "field 'mVoucherValue'", NoPaddingTextView.class);

        view = Utils.findRequiredView(source, R.id.logout, "field 'mLogout' and method 'logout'");
        target.mLogout = Utils.castView(view, R.id.logout, "field 'mLogout'", RadiusTextView.class);
        logoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.logout();
            }
        });

        // to_recharge and to_task have click methods but no fields, so they are only stored
        // locally for unbind.
        view = Utils.findRequiredView(source, R.id.to_recharge, "method 'toRecharge'");
        toRechargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.toRecharge();
            }
        });

        view = Utils.findRequiredView(source, R.id.to_task, "method 'toTask'");
        toTaskView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.toTask();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MainMeFragment target = this.target;
        // A second unbind throws instead of silently running again, because target is cleared on
        // the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mAccountPanel = null;
        target.mToolsPanel = null;
        target.mAvatar = null;
        target.mUsername = null;
        target.mUserId = null;
        target.mMoneyValue = null;
        target.mVoucherValue = null;
        target.mLogout = null;

        // Removing the listeners drops the anonymous classes that point at the fragment, so the
        // views no longer hold it.
        avatarView.setOnClickListener(null);
        avatarView = null;

        usernameView.setOnClickListener(null);
        usernameView = null;

        logoutView.setOnClickListener(null);
        logoutView = null;

        toRechargeView.setOnClickListener(null);
        toRechargeView = null;

        toTaskView.setOnClickListener(null);
        toTaskView = null;
    }
}
