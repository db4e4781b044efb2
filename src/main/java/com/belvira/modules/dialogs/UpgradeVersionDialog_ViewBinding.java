/*
 * Binds the upgrade dialog's progress bar and install button into its fields and forwards
 * debounced install clicks to install. The install view is found once and then cast, so one lookup
 * serves both the mInstall field and the click listener.
 */
package com.belvira.modules.dialogs;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.module.selectors.RadiusTextView;
import com.belvira.reader.R;

public class UpgradeVersionDialog_ViewBinding implements Unbinder {
  private UpgradeVersionDialog target;

  private View installView;

  @UiThread
  public UpgradeVersionDialog_ViewBinding(UpgradeVersionDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpgradeVersionDialog_ViewBinding(final UpgradeVersionDialog target, View source) {
    this.target = target;

    View view;
    target.mNumberProgressBar = Utils.findRequiredViewAsType(source, R.id.number_progress_bar, "field 'mNumberProgressBar'", NumberProgressBar.class);
    view = Utils.findRequiredView(source, R.id.install, "field 'mInstall' and method 'install'");
    // Fails with an error naming mInstall if the view is not a RadiusTextView.
    target.mInstall = Utils.castView(view, R.id.install, "field 'mInstall'", RadiusTextView.class);
    installView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.install();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UpgradeVersionDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the dialog's view fields as well as the click listener, so neither keeps the views
    // reachable through this binder.
    target.mNumberProgressBar = null;
    target.mInstall = null;

    installView.setOnClickListener(null);
    installView = null;
  }
}
