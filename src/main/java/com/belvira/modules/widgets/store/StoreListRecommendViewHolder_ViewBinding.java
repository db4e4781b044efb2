/*
 * Fills and clears the four view fields of StoreListRecommendViewHolder. The constructor looks up
 * each view in the row by id and assigns it to the holder, and unbind nulls those fields again.
 * Each lookup throws an exception naming the field when its id is absent or of another type, so
 * the row layout must contain all four views.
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

public class StoreListRecommendViewHolder_ViewBinding implements Unbinder {
  private StoreListRecommendViewHolder target;

  @UiThread
  public StoreListRecommendViewHolder_ViewBinding(StoreListRecommendViewHolder target,
      View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mDesc = Utils.findRequiredViewAsType(source, R.id.desc, "field 'mDesc'", TextView.class);
    target.mAuthor = Utils.findRequiredViewAsType(source, R.id.author, "field 'mAuthor'", TextView.class);
    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", QMUIRadiusImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StoreListRecommendViewHolder target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mDesc = null;
    target.mAuthor = null;
    target.mCover = null;
  }
}
