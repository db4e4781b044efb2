/*
 * Binds FeedbackActivity's suggestion and phone fields and its submit button to the layout, and
 * clears them on unbind. The one-argument constructor searches the activity's decor view.
 */
package com.belvira.reader;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.module.selectors.RadiusEditText;

public class FeedbackActivity_ViewBinding implements Unbinder {
    private FeedbackActivity target;

    private View submitView;

    @UiThread
    public FeedbackActivity_ViewBinding(FeedbackActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @Override
    @CallSuper
    public void unbind() {
        FeedbackActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is nulled first, so a second unbind hits the check above and throws.
        this.target = null;

        target.mSuggest = null;
        target.mPhone = null;

        submitView.setOnClickListener(null);
        submitView = null;
    }

    @UiThread
    public FeedbackActivity_ViewBinding(final FeedbackActivity target, View source) {
        this.target = target;

        // Binding fails here if the suggest view is missing or is not a RadiusEditText.
        target.mSuggest = Utils.findRequiredViewAsType(source, R.id.suggest,
                "field 'mSuggest'", RadiusEditText.class);
        target.mPhone = Utils.findRequiredViewAsType(source, R.id.phone,
                "field 'mPhone'", EditText.class);

        submitView = Utils.findRequiredView(source, R.id.submit, "method 'submit'");
        // The listener is debounced, so rapid repeat taps collapse into one submit() call.
        submitView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.submit();
            }
        });
    }
}
