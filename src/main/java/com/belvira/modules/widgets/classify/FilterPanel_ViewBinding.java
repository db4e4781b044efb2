/*
 * Wires a FilterPanel. It assigns the panel's five FilterItemView fields from views found by id
 * under a source view. It also routes taps on the confirm and cancel views to the panel's confirm
 * and cancel methods through debouncing listeners. The two clickable views are kept so unbind can
 * detach their listeners, after which every field it set is cleared.
 */
package com.belvira.modules.widgets.classify;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvira.reader.R;

public class FilterPanel_ViewBinding implements Unbinder {
  private FilterPanel target;

  /**
   * Retained only so unbind can remove the listener attached to it.
   */
  private View confirmView;

  private View cancelView;

  @UiThread
  public FilterPanel_ViewBinding(FilterPanel target) {
    this(target, target);
  }

  @UiThread
  public FilterPanel_ViewBinding(final FilterPanel target, View source) {
    this.target = target;

    View view;
    target.mClassifyFilter = Utils.findRequiredViewAsType(source, R.id.filter_classify, "field 'mClassifyFilter'", FilterItemView.class);
    target.mStateFilter = Utils.findRequiredViewAsType(source, R.id.filter_state, "field 'mStateFilter'", FilterItemView.class);
    target.mVipFilter = Utils.findRequiredViewAsType(source, R.id.filter_vip, "field 'mVipFilter'", FilterItemView.class);
    target.mWordCountFilter = Utils.findRequiredViewAsType(source, R.id.filter_word_count, "field 'mWordCountFilter'", FilterItemView.class);
    target.mRankFilter = Utils.findRequiredViewAsType(source, R.id.filter_rank, "field 'mRankFilter'", FilterItemView.class);
    view = Utils.findRequiredView(source, R.id.confirm, "method 'confirm'");
    confirmView = view;
    // The debouncing listener ignores a repeat click that arrives before it re-enables, so a quick
    // double tap does not call confirm twice and toggle the panel back.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.confirm();
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel, "method 'cancel'");
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FilterPanel target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mClassifyFilter = null;
    target.mStateFilter = null;
    target.mVipFilter = null;
    target.mWordCountFilter = null;
    target.mRankFilter = null;

    // Listeners are detached before the references are dropped, so the views no longer call into
    // the panel.
    confirmView.setOnClickListener(null);
    confirmView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
