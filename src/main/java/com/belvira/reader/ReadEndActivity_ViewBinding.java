/*
 * Fills the activity's three bound view fields from a view tree and clears them again in unbind.
 * Each lookup is required, so a missing id or a view of the wrong type fails at construction.
 */
package com.belvira.reader;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvira.modules.views.UICollectionView;

public class ReadEndActivity_ViewBinding implements Unbinder {
  private ReadEndActivity target;

  @UiThread
  public ReadEndActivity_ViewBinding(ReadEndActivity target) {
    // Looks the views up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReadEndActivity_ViewBinding(ReadEndActivity target, View source) {
    this.target = target;

    target.mText1 = Utils.findRequiredViewAsType(source, R.id.text, "field 'mText1'", TextView.class);
    target.mText2 = Utils.findRequiredViewAsType(source, R.id.text2, "field 'mText2'", TextView.class);
    target.mUICollectionView = Utils.findRequiredViewAsType(source, R.id.collection_view, "field 'mUICollectionView'", UICollectionView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReadEndActivity target = this.target;
    // unbind can succeed only once; a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first is what makes the check above fail on a repeat call.
    this.target = null;

    target.mText1 = null;
    target.mText2 = null;
    target.mUICollectionView = null;
  }
}
