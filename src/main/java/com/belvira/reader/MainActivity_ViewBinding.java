/*
 * Wires MainActivity's pager and navigation group fields and the check callbacks of the five
 * navigation buttons, and unbind clears them. Each button view is cast to CompoundButton, so the
 * ids must name checkable views or binding throws ClassCastException. Each listener passes the new
 * checked state, p1, to the matching CheckChanged method.
 */
package com.belvira.reader;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainActivity_ViewBinding implements Unbinder {
    private MainActivity target;

    /**
     * These are held only so that unbind can remove the check listeners.
     */
    private View navStoreView;
    private View navShelfView;
    private View navTaskView;
    private View navClassifyView;
    private View navMeView;

    @UiThread
    public MainActivity_ViewBinding(MainActivity target) {
        // The window's decor view is the root for the id lookups.
        this(target, target.getWindow().getDecorView());
    }

    @Override
    @CallSuper
    public void unbind() {
        MainActivity target = this.target;
        // A second unbind throws, because the first sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After the fields are cleared, each check listener is removed so later changes cannot
        // call into the released activity.
        target.mViewPager = null;
        target.mNavigation = null;

        ((CompoundButton) navStoreView).setOnCheckedChangeListener(null);
        navStoreView = null;
        ((CompoundButton) navShelfView).setOnCheckedChangeListener(null);
        navShelfView = null;
        ((CompoundButton) navTaskView).setOnCheckedChangeListener(null);
        navTaskView = null;
        ((CompoundButton) navClassifyView).setOnCheckedChangeListener(null);
        navClassifyView = null;
        ((CompoundButton) navMeView).setOnCheckedChangeListener(null);
        navMeView = null;
    }

    @UiThread
    public MainActivity_ViewBinding(final MainActivity target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager,
                "field 'mViewPager'", ViewPager2.class);
        target.mNavigation = Utils.findRequiredViewAsType(source, R.id.navigation,
                "field 'mNavigation'", RadioGroup.class);

        // The method name string appears in the error if nav_store is missing from the layout.
        navStoreView = Utils.findRequiredView(source, R.id.nav_store, "method 'onStoreCheckChanged'");
        ((CompoundButton) navStoreView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // This fires for unchecking too, so p1 is false for the button losing the selection,
            // and the activity methods ignore that case.
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onStoreCheckChanged(p1);
            }
        });
        navShelfView = Utils.findRequiredView(source, R.id.nav_shelf, "method 'onShelfCheckChanged'");
        ((CompoundButton) navShelfView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onShelfCheckChanged(p1);
            }
        });
        navTaskView = Utils.findRequiredView(source, R.id.nav_task, "method 'onTaskCheckChanged'");
        ((CompoundButton) navTaskView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onTaskCheckChanged(p1);
            }
        });
        navClassifyView = Utils.findRequiredView(source, R.id.nav_classify, "method 'onClassifyCheckChanged'");
        ((CompoundButton) navClassifyView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onClassifyCheckChanged(p1);
            }
        });
        navMeView = Utils.findRequiredView(source, R.id.nav_me, "method 'onMeCheckChanged'");
        ((CompoundButton) navMeView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onMeCheckChanged(p1);
            }
        });
    }
}
