/*
 * Binds the task-center fragment's views. The constructor looks up each required view by id, casts
 * it to its field's type and assigns it, and it attaches debounced click listeners that call
 * toYearVip and firstRecharge. It keeps those two clickable views so that unbind can detach their
 * listeners after nulling every bound field.
 */
package com.belvira.reader;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.module.selectors.RadiusFrameLayout;
import com.module.selectors.RadiusTextView;
import com.youth.banner.Banner;
import com.belvira.modules.views.UICollectionView;
import com.belvira.modules.widgets.me.TaskItem;

public class TaskCenterFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and cleared in unbind; a null value marks the bindings as already
     * cleared.
     */
    private TaskCenterFragment target;

    /**
     * Kept only so unbind can remove this view's click listener.
     */
    private View yearVipView;
    private View firstRechargeView;

    @UiThread
    public TaskCenterFragment_ViewBinding(final TaskCenterFragment target, View source) {
        this.target = target;

        target.mUICollectionView = Utils.findRequiredViewAsType(source, R.id.collection_view, "field 'mUICollectionView'", UICollectionView.class);
        target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'mBanner'", Banner.class);
        // One lookup serves both the field and the click binding, and the description string names
        // both in the error if the view is missing.
        View view = Utils.findRequiredView(source, R.id.year_vip, "field 'mYearVip' and method 'toYearVip'");
        target.mYearVip = Utils.castView(view, R.id.year_vip, "field 'mYearVip'", RadiusTextView.class);
        yearVipView = view;
        // The debouncing listener keeps rapid repeated taps from calling toYearVip more than once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.toYearVip();
            }
        });
        view = Utils.findRequiredView(source, R.id.first_recharge, "field 'mFirstRecharge' and method 'firstRecharge'");
        target.mFirstRecharge = Utils.castView(view, R.id.first_recharge, "field 'mFirstRecharge'", RadiusFrameLayout.class);
        firstRechargeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.firstRecharge();
            }
        });
        target.mTaskItem1 = Utils.findRequiredViewAsType(source, R.id.task1, "field 'mTaskItem1'", TaskItem.class);
        target.mTaskItem2 = Utils.findRequiredViewAsType(source, R.id.task2, "field 'mTaskItem2'", TaskItem.class);
        target.mTaskItem3 = Utils.findRequiredViewAsType(source, R.id.task3, "field 'mTaskItem3'", TaskItem.class);
        target.mTaskItem7 = Utils.findRequiredViewAsType(source, R.id.task7, "field 'mTaskItem7'", TaskItem.class);
        target.mTaskItem8 = Utils.findRequiredViewAsType(source, R.id.task8, "field 'mTaskItem8'", TaskItem.class);
        target.mTaskItem9 = Utils.findRequiredViewAsType(source, R.id.task9, "field 'mTaskItem9'", TaskItem.class);
        target.mRecommendsViewAttachTask9 = Utils.findRequiredViewAsType(source, R.id.recommends_view_attach_task9, "field 'mRecommendsViewAttachTask9'", UICollectionView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TaskCenterFragment target = this.target;
        // A second unbind throws instead of failing on the nulled fields below.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared before the fields, so any later unbind hits the check above.
        this.target = null;

        target.mUICollectionView = null;
        target.mBanner = null;
        target.mYearVip = null;
        target.mFirstRecharge = null;
        target.mTaskItem1 = null;
        target.mTaskItem2 = null;
        target.mTaskItem3 = null;
        target.mTaskItem7 = null;
        target.mTaskItem8 = null;
        target.mTaskItem9 = null;
        target.mRecommendsViewAttachTask9 = null;

        // Detaches the listeners so they no longer call back into the fragment after unbinding.
        yearVipView.setOnClickListener(null);
        yearVipView = null;
        firstRechargeView.setOnClickListener(null);
        firstRechargeView = null;
    }
}
