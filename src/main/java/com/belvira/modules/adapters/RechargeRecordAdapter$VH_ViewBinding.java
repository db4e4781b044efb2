/*
 * Connects the five views of a RechargeRecordAdapter.VH row to its fields and later clears them.
 * The constructor looks up each view by id in the row view and casts it, failing at once if a view
 * is absent or of the wrong type. unbind drops the target before nulling the fields, so a second
 * unbind throws.
 */
package com.belvira.modules.adapters;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.module.selectors.RadiusTextView;
import com.belvira.reader.R;

public class RechargeRecordAdapter$VH_ViewBinding implements Unbinder {
  private RechargeRecordAdapter.VH target;

  @UiThread
  public RechargeRecordAdapter$VH_ViewBinding(RechargeRecordAdapter.VH target, View source) {
    this.target = target;

    // The quoted field name is used only in the error raised when the lookup fails.
    target.mOrder = Utils.findRequiredViewAsType(source, R.id.order, "field 'mOrder'", TextView.class);
    target.mMoney = Utils.findRequiredViewAsType(source, R.id.money, "field 'mMoney'", TextView.class);
    target.mDate = Utils.findRequiredViewAsType(source, R.id.date, "field 'mDate'", TextView.class);
    target.mAsk = Utils.findRequiredViewAsType(source, R.id.ask, "field 'mAsk'", RadiusTextView.class);
    target.mStatus = Utils.findRequiredViewAsType(source, R.id.status, "field 'mStatus'", RadiusTextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    RechargeRecordAdapter.VH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mOrder = null;
    target.mMoney = null;
    target.mDate = null;
    target.mAsk = null;
    target.mStatus = null;
  }
}
