/*
 * Binds ReadBackRecommendDialog's collection view and tip fields and hooks its close view to
 * closeDialog through a debounced listener, as ButterKnife's generated bindings do. unbind clears
 * the two fields and the listener, and may run once.
 */
package com.belvira.modules.dialogs;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.belvira.modules.views.UICollectionView;
import com.belvira.reader.R;

public class ReadBackRecommendDialog_ViewBinding implements Unbinder {
    private ReadBackRecommendDialog target;

    private View closeView;

    @UiThread
    public ReadBackRecommendDialog_ViewBinding(ReadBackRecommendDialog target) {
        // The search root is the window's decor view, which holds the layout only after
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReadBackRecommendDialog_ViewBinding(final ReadBackRecommendDialog target, View source) {
        this.target = target;

        View view;
        // Both views must exist with these types or binding throws; onCreate uses them right after
        // bind to set the tip text and the delegate.
        target.mUICollectionView = Utils.findRequiredViewAsType(source, R.id.collection_view, "field 'mUICollectionView'", UICollectionView.class);
        target.mTip = Utils.findRequiredViewAsType(source, R.id.tip, "field 'mTip'", TextView.class);
        view = Utils.findRequiredView(source, R.id.close, "method 'closeDialog'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeDialog();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReadBackRecommendDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes a second unbind throw at the check above.
        this.target = null;

        target.mUICollectionView = null;
        target.mTip = null;

        closeView.setOnClickListener(null);
        closeView = null;
    }
}
