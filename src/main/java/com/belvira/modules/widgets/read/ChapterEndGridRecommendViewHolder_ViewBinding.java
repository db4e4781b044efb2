/*
 * Fills the cover and title fields of ChapterEndGridRecommendViewHolder from its row view when
 * ButterKnife.bind(this, itemView) runs, and clears them on unbind.
 */
package com.belvira.modules.widgets.read;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.belvira.reader.R;

public class ChapterEndGridRecommendViewHolder_ViewBinding implements Unbinder {
  private ChapterEndGridRecommendViewHolder target;

  @UiThread
  public ChapterEndGridRecommendViewHolder_ViewBinding(ChapterEndGridRecommendViewHolder target, View source) {
    this.target = target;

    // Binding fails if the layout lacks R.id.cover or that view is not a QMUIRadiusImageView; the
    // error message carries the field name.
    target.mCover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'mCover'", QMUIRadiusImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChapterEndGridRecommendViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCover = null;
    target.mTitle = null;
  }
}
