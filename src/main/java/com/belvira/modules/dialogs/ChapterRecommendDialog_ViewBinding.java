/*
 * Binds the cover image and wires four click targets: cover and detail both call detail, shelf
 * calls shelf, and close calls close. Each clicked view is kept so unbind can remove its listener,
 * and all listeners filter rapid repeat taps.
 */
package com.belvira.modules.dialogs;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.qmuiteam.qmui.widget.QMUIRadiusImageView;
import com.belvira.reader.R;

public class ChapterRecommendDialog_ViewBinding implements Unbinder {
  private ChapterRecommendDialog target;

  private View coverView;

  private View detailView;

  private View shelfView;

  private View closeView;

  @UiThread
  public ChapterRecommendDialog_ViewBinding(ChapterRecommendDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ChapterRecommendDialog_ViewBinding(final ChapterRecommendDialog target, View source) {
    this.target = target;

    View view;
    // The cover is both a bound field and a click target, so one lookup serves both before its
    // listener is set.
    view = Utils.findRequiredView(source, R.id.cover, "field 'mCover' and method 'detail'");
    target.mCover = Utils.castView(view, R.id.cover, "field 'mCover'", QMUIRadiusImageView.class);
    coverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.detail();
      }
    });
    // detail, shelf and close are click-only, with no field on the dialog; the lookups throw if
    // any id is missing from the layout.
    view = Utils.findRequiredView(source, R.id.detail, "method 'detail'");
    detailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.detail();
      }
    });
    view = Utils.findRequiredView(source, R.id.shelf, "method 'shelf'");
    shelfView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shelf();
      }
    });
    view = Utils.findRequiredView(source, R.id.close, "method 'close'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.close();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChapterRecommendDialog target = this.target;
    // A second unbind throws; removing all four listeners stops the views from calling back into a
    // dismissed dialog.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCover = null;

    coverView.setOnClickListener(null);
    coverView = null;
    detailView.setOnClickListener(null);
    detailView = null;
    shelfView.setOnClickListener(null);
    shelfView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
