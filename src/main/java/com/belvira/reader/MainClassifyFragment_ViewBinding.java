/*
 * Binds MainClassifyFragment's viewPager field from a given root view and nulls it on unbind. A
 * fragment has no window to search, so the caller must pass its view as source.
 */
package com.belvira.reader;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class MainClassifyFragment_ViewBinding implements Unbinder {
    private MainClassifyFragment target;

    @UiThread
    public MainClassifyFragment_ViewBinding(MainClassifyFragment target, View source) {
        this.target = target;

        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager,
                "field 'mViewPager'", ViewPager2.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainClassifyFragment target = this.target;
        // A second unbind throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
    }
}
