/*
 * Binds the icon and title views of one Panel row holder. ButterKnife.bind(this, itemView) in
 * Panel.VH finds this class by name, the constructor fills both fields from the row view, and
 * unbind clears them again.
 */
package com.belvira.modules.widgets.me;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvira.reader.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class Panel$VH_ViewBinding implements Unbinder {
  private Panel.VH target;

  @UiThread
  public Panel$VH_ViewBinding(Panel.VH target, View source) {
    this.target = target;

    target.mIcon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'mIcon'", ImageView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Panel.VH target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIcon = null;
    target.mTitle = null;
  }
}
