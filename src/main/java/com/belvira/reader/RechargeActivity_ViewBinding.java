/*
 * Binds the recharge screen's views into RechargeActivity's fields and connects three clickable
 * views to its discount, yearBox and toRecharge methods. unbind later undoes all of this. The
 * constructor finds each view by id under a source view. It throws if an id is missing or, for
 * typed fields, if the view has another class. The three clickable views are kept in this object's
 * own fields so unbind can detach their listeners. unbind may run only once after construction; a
 * second call throws.
 */
package com.belvira.reader;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.module.selectors.RadiusCheckBox;

public class RechargeActivity_ViewBinding implements Unbinder {
  private RechargeActivity target;

  /**
   * Held only so unbind can remove the click listener set on the discount view;
   * target.mDiscountBox points at the same view.
   */
  private View discountView;

  private View yearBoxView;

  private View toRechargeView;

  @UiThread
  public RechargeActivity_ViewBinding(RechargeActivity target) {
    // With no explicit root, lookups search the activity window's decor view, so the activity's
    // content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RechargeActivity_ViewBinding(final RechargeActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.discount, "field 'mDiscountBox' and method 'discount'");
    target.mDiscountBox = view;
    discountView = view;
    // The debouncing listener filters out rapid repeated taps before calling discount on the
    // activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.discount();
      }
    });
    target.mDiscountRmb = Utils.findRequiredViewAsType(source, R.id.rmb, "field 'mDiscountRmb'", TextView.class);
    target.mMoneyValue = Utils.findRequiredViewAsType(source, R.id.money_value, "field 'mMoneyValue'", TextView.class);
    target.mVoucherValue = Utils.findRequiredViewAsType(source, R.id.voucher_value, "field 'mVoucherValue'", TextView.class);
    target.mBadge = Utils.findRequiredViewAsType(source, R.id.badge, "field 'mBadge'", TextView.class);
    target.mDiscountCheck = Utils.findRequiredViewAsType(source, R.id.discount_check, "field 'mDiscountCheck'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.year_box, "field 'mYearBox' and method 'yearBox'");
    target.mYearBox = view;
    yearBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.yearBox();
      }
    });
    target.mYearRmb = Utils.findRequiredViewAsType(source, R.id.year_rmb, "field 'mYearRmb'", TextView.class);
    target.mYearCheck = Utils.findRequiredViewAsType(source, R.id.year_check, "field 'mYearCheck'", RadiusCheckBox.class);
    // to_recharge has no matching field on the activity; the view is kept here only so its
    // listener can be removed later.
    view = Utils.findRequiredView(source, R.id.to_recharge, "method 'toRecharge'");
    toRechargeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.toRecharge();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    RechargeActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran, so a second call throws
    // instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mDiscountBox = null;
    target.mDiscountRmb = null;
    target.mMoneyValue = null;
    target.mVoucherValue = null;
    target.mBadge = null;
    target.mDiscountCheck = null;
    target.mYearBox = null;
    target.mYearRmb = null;
    target.mYearCheck = null;

    // Removing the listeners drops the anonymous classes that capture target, so the views stop
    // holding a reference to the activity.
    discountView.setOnClickListener(null);
    discountView = null;
    yearBoxView.setOnClickListener(null);
    yearBoxView = null;
    toRechargeView.setOnClickListener(null);
    toRechargeView = null;
  }
}
