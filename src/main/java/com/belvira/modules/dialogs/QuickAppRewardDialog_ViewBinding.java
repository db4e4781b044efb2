/*
 * Assigns QuickAppRewardDialog's title and sub-info fields and attaches debounced click handlers
 * to its close and cover views, following ButterKnife's generated-binding pattern. The two
 * clickable views are kept so unbind can remove their listeners. The two text fields are handed to
 * the dialog and cleared again on unbind.
 */
package com.belvira.modules.dialogs;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.TextView;

import com.belvira.reader.R;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class QuickAppRewardDialog_ViewBinding implements Unbinder {
    private QuickAppRewardDialog target;

    private View closeView;
    private View coverView;

    @UiThread
    public QuickAppRewardDialog_ViewBinding(QuickAppRewardDialog target) {
        // The decor view holds the layout only after setContentView, so binding belongs after that
        // call in onCreate.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public QuickAppRewardDialog_ViewBinding(final QuickAppRewardDialog target, View source) {
        this.target = target;

        View view;
        // R is the app's R, as in the dialog's @BindView. The title must carry this id in the layout.
        target.mTitle = Utils.findRequiredViewAsType(source, R.id.title, "field 'mTitle'", TextView.class);
        // findRequiredViewAsType finds and casts in one step and throws when the id is missing or
        // the view is not a TextView.
        target.mSubInfo = Utils.findRequiredViewAsType(source, com.belvira.reader.R.id.sub_info, "field 'mSubInfo'", TextView.class);
        view = Utils.findRequiredView(source, com.belvira.reader.R.id.close, "method 'closeDialog'");
        closeView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.closeDialog();
            }
        });
        // A cover tap calls join, which sets the dismiss listener before dismissing.
        view = Utils.findRequiredView(source, com.belvira.reader.R.id.cover, "method 'join'");
        coverView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.join();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        QuickAppRewardDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target first makes a repeated unbind throw at the check above.
        this.target = null;

        // show reads mTitle, so after this the dialog must not be shown again.
        target.mTitle = null;
        target.mSubInfo = null;

        closeView.setOnClickListener(null);
        closeView = null;
        coverView.setOnClickListener(null);
        coverView = null;
    }
}
