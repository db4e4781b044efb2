/*
 * Connects AboutUsActivity's version field and its two click handlers to views in the activity's
 * layout, and undoes that in unbind. Each lookup is required and reports the quoted field or
 * method name if the id is missing. Clicks reach the activity through debouncing listeners.
 */
package com.belvira.reader;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class AboutUsActivity_ViewBinding implements Unbinder {

    private AboutUsActivity activity;
    private View appServiceView;
    private View appPrivateView;

    @UiThread
    public AboutUsActivity_ViewBinding(AboutUsActivity activity) {
        // Lookups start from the window's decor view, so the activity's content view must already
        // be set when this runs.
        this(activity, activity.getWindow().getDecorView());
    }

    @UiThread
    public AboutUsActivity_ViewBinding(AboutUsActivity activity, View view) {
        this.activity = activity;
        activity.mAppVersion = Utils.findRequiredViewAsType(view, R.id.app_version, "field 'mAppVersion'", TextView.class);
        appServiceView = Utils.findRequiredView(view, R.id.app_service, "method 'onAppServiceClick'");
        // The debouncing listener ignores a second click that arrives before the first has been
        // handled, so a quick double tap starts one page.
        appServiceView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onAppServiceClick();
            }
        });
        appPrivateView = Utils.findRequiredView(view, R.id.app_private, "method 'onAppPrivateClick'");
        appPrivateView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                activity.onAppPrivateClick();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        AboutUsActivity target = activity;
        // A null activity means unbind already ran, and a second call fails here instead of
        // touching views that were cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        activity = null;
        target.mAppVersion = null;
        // Removing the listeners breaks the chain from the views to the anonymous classes, which
        // captured the activity.
        appServiceView.setOnClickListener(null);
        appServiceView = null;
        appPrivateView.setOnClickListener(null);
        appPrivateView = null;
    }
}
