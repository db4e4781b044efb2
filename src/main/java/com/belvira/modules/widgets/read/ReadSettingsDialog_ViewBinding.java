/*
 * Connects ReadSettingsDialog's annotated fields and click methods to the views of its layout, and
 * disconnects them again in unbind. The constructor looks up each required view and assigns the
 * typed fields. It attaches a debouncing click listener for every annotated method and keeps each
 * such view so unbind can remove its listener. Views that are both a field and a click target,
 * such as night, are looked up once and then cast.
 */
package com.belvira.modules.widgets.read;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvira.modules.views.AlwaysMarqueeTextView;
import com.belvira.reader.R;

public class ReadSettingsDialog_ViewBinding implements Unbinder {
    /**
     * Set by the constructor and nulled by unbind; a null value marks the bindings as already
     * cleared.
     */
    private ReadSettingsDialog target;

    /**
     * Only views that received a click listener are kept here, because unbind has to detach those
     * listeners.
     */
    private View outsideView;
    private View titleBarBackView;
    private View prevView;
    private View nightView;
    private View nextView;
    private View catalogView;
    private View settingsView;
    private View rewardView;
    private View fontSmallerView;
    private View fontLargerView;

    /**
     * Uses the dialog window's decor view as the root for every lookup, so the content view must
     * already be set when this runs.
     */
    @UiThread
    public ReadSettingsDialog_ViewBinding(ReadSettingsDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    /**
     * Each findRequired call throws if the id is absent from the layout or the view has the wrong
     * type, and the description string names the field or method in that error.
     */
    @UiThread
    public ReadSettingsDialog_ViewBinding(final ReadSettingsDialog target, View source) {
        this.target = target;

        View view;
        target.mTitleBar = Utils.findRequiredViewAsType(source, R.id.title_bar, "field 'mTitleBar'", ConstraintLayout.class);
        target.mTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.title_bar_title, "field 'mTitleBarTitle'", AlwaysMarqueeTextView.class);
        target.mBottom1 = Utils.findRequiredViewAsType(source, R.id.bottom1, "field 'mBottom1'", LinearLayout.class);
        target.mBottom2 = Utils.findRequiredViewAsType(source, R.id.bottom2, "field 'mBottom2'", LinearLayout.class);
        target.mPagination = Utils.findRequiredViewAsType(source, R.id.pagination, "field 'mPagination'", SeekBar.class);
        // The same view serves as the mNight field and as the target of onNightClick, so it is
        // found once and cast separately.
        view = Utils.findRequiredView(source, R.id.night, "field 'mNight' and method 'onNightClick'");
        target.mNight = Utils.castView(view, R.id.night, "field 'mNight'", TextView.class);
        nightView = view;
        // The debouncing listener drops a repeat click that arrives before the previous one has
        // finished being dispatched, so a double tap does not toggle twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNightClick();
            }
        });
        target.mFontSize = Utils.findRequiredViewAsType(source, R.id.font_size, "field 'mFontSize'", TextView.class);
        target.mLines = Utils.findRequiredViewAsType(source, R.id.lines, "field 'mLines'", RadioGroup.class);
        target.mBGs = Utils.findRequiredViewAsType(source, R.id.bgs, "field 'mBGs'", RadioGroup.class);
        target.mAnims = Utils.findRequiredViewAsType(source, R.id.anims, "field 'mAnims'", RadioGroup.class);
        // Two methods are annotated for this id, so one listener calls both, in this order.
        view = Utils.findRequiredView(source, R.id.title_bar_back, "method 'onBackClick' and method 'onTitleBarBackClick'");
        titleBarBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onBackClick();
                target.onTitleBarBackClick();
            }
        });
        // Every remaining click target follows the same pattern: look up, remember the view for
        // unbind, then attach a debounced call to the matching dialog method.
        view = Utils.findRequiredView(source, R.id.outside, "method 'onOutsideClick'");
        outsideView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onOutsideClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.prev, "method 'onPrevClick'");
        prevView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPrevClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.next, "method 'onNextClick'");
        nextView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onNextClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.catalog, "method 'onCatalogClick'");
        catalogView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onCatalogClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.settings, "method 'onSettingsClick'");
        settingsView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onSettingsClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.reward, "method 'onRewardClick'");
        rewardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onRewardClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.font_smaller, "method 'onFontSmallerClick'");
        fontSmallerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFontSmallerClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.font_larger, "method 'onFontLargerClick'");
        fontLargerView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFontLargerClick();
            }
        });

    }

    /**
     * A second call throws IllegalStateException. Otherwise it clears every bound field on the
     * dialog and removes each click listener, so the views no longer hold references back to the
     * dialog.
     */
    @CallSuper
    @Override
    public void unbind() {
        ReadSettingsDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTitleBar = null;
        target.mTitleBarTitle = null;
        target.mBottom1 = null;
        target.mBottom2 = null;
        target.mPagination = null;
        target.mNight = null;
        target.mFontSize = null;
        target.mLines = null;
        target.mBGs = null;
        target.mAnims = null;

        // Each listener is removed before the reference is dropped; dropping only the reference
        // would leave the listener attached to the view.
        nightView.setOnClickListener(null);
        nightView = null;
        titleBarBackView.setOnClickListener(null);
        titleBarBackView = null;
        outsideView.setOnClickListener(null);
        outsideView = null;
        prevView.setOnClickListener(null);
        prevView = null;
        nextView.setOnClickListener(null);
        nextView = null;
        catalogView.setOnClickListener(null);
        catalogView = null;
        settingsView.setOnClickListener(null);
        settingsView = null;
        rewardView.setOnClickListener(null);
        rewardView = null;
        fontSmallerView.setOnClickListener(null);
        fontSmallerView = null;
        fontLargerView.setOnClickListener(null);
        fontLargerView = null;
    }
}
