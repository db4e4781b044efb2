/*
 * Assigns the cover and title views of StoreMaxViewHolder from the row by id and nulls them in
 * unbind. A missing or mistyped view fails at bind time with an exception naming the field.
 */
package com.belvira.modules.widgets.store;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.belvira.reader.R;

public class StoreMaxViewHolder_ViewBinding implements Unbinder {
  private StoreMaxViewHolder target;

  @UiThread
  public StoreMaxViewHolder_ViewBinding(StoreMaxViewHolder target, View source) {
    this.target = target;

    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", QMUIRadiusImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreMaxViewHolder target = this.target;
    // The null check makes a second unbind throw, since the first one clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCover = null;
    target.mTitle = null;
  }
}
