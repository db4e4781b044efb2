/*
 * ButterKnife binding for TitleBarForSearch. It finds the back icon, edit field and search icon in
 * the source view and stores them in the target's fields. It also wires debounced clicks to
 * onBackClick and onSearchClick. unbind reverses this and may be called only once.
 */
package com.belvira.modules.widgets.search;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvira.modules.views.PowerEditText;
import com.belvira.reader.R;

public class TitleBarForSearch_ViewBinding implements Unbinder {
  private TitleBarForSearch target;

  /**
   * The click views are kept so that unbind can detach their listeners.
   */
  private View viewBack;

  private View viewSearch;

  @UiThread
  public TitleBarForSearch_ViewBinding(TitleBarForSearch target) {
    // Uses the target itself as the view tree to search.
    this(target, target);
  }

  @UiThread
  public TitleBarForSearch_ViewBinding(final TitleBarForSearch target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks this id, naming the field and method in the
    // message.
    view = Utils.findRequiredView(source, R.id.back, "field 'mBack' and method 'onBackClick'");
    target.mBack = Utils.castView(view, R.id.back, "field 'mBack'", ImageView.class);
    viewBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onBackClick();
      }
    });
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.EditText, "field 'mEditText'", PowerEditText.class);
    view = Utils.findRequiredView(source, R.id.search, "field 'mSearch' and method 'onSearchClick'");
    target.mSearch = Utils.castView(view, R.id.search, "field 'mSearch'", ImageView.class);
    viewSearch = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSearchClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TitleBarForSearch target = this.target;
    // A second call throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBack = null;
    target.mEditText = null;
    target.mSearch = null;

    // Removing the listeners drops their references to the target.
    viewBack.setOnClickListener(null);
    viewBack = null;
    viewSearch.setOnClickListener(null);
    viewSearch = null;
  }
}
