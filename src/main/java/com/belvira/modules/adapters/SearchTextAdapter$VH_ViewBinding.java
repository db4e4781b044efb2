/*
 * Finds the title text and delete icon of a SearchTextAdapter.VH row by id and stores them in its
 * fields, failing if either is missing or has the wrong type. unbind clears the target first, so a
 * repeat call throws, and then nulls both fields.
 */
package com.belvira.modules.adapters;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvira.reader.R;
import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SearchTextAdapter$VH_ViewBinding implements Unbinder {
  private SearchTextAdapter.VH target;

  @UiThread
  public SearchTextAdapter$VH_ViewBinding(SearchTextAdapter.VH target, View source) {
    this.target = target;

    target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
    target.mDelete = Utils.findRequiredViewAsType(source, com.belvira.reader.R.id.delete, "field 'mDelete'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    SearchTextAdapter.VH target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTitle = null;
    target.mDelete = null;
  }
}
