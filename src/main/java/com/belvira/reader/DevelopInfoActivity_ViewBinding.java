/*
 * Connects DevelopInfoActivity's annotated fields and click methods to its layout. The constructor
 * looks up each required view by id and stores it in the activity's field. It then wraps the four
 * buttons in debouncing listeners that call the matching activity method. unbind undoes all of
 * this so the views stop referencing the activity, and it may run only once per binding.
 */
package com.belvira.reader;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class DevelopInfoActivity_ViewBinding implements Unbinder {
    private DevelopInfoActivity target;

    /**
     * These views are kept only so that unbind can remove the listeners set in the constructor.
     */
    private View clearLaunchFlagView;
    private View shareView;
    private View webView;
    private View readByIdView;

    @UiThread
    public DevelopInfoActivity_ViewBinding(DevelopInfoActivity target) {
        // An activity is given no separate root, so its window's decor view is the search root for
        // every id below.
        this(target, target.getWindow().getDecorView());
    }

    @Override
    @CallSuper
    public void unbind() {
        DevelopInfoActivity target = this.target;
        // A second unbind throws, because the first call sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the activity's references to the old views, so any later access
        // to them throws NullPointerException.
        target.mVersionText = null;
        target.mDebugText = null;
        target.mChannelText = null;

        target.mCpsIdText = null;
        target.mCpsChannelText = null;

        target.mTTSplashText = null;
        target.mGDTSplashText = null;
        target.mTTRewardText = null;

        target.mReadIDText = null;
        target.mWebUrlText = null;

        // Removing each listener stops a later click from reaching the activity, because the
        // anonymous listeners capture target.
        clearLaunchFlagView.setOnClickListener(null);
        clearLaunchFlagView = null;
        shareView.setOnClickListener(null);
        shareView = null;
        webView.setOnClickListener(null);
        webView = null;
        readByIdView.setOnClickListener(null);
        readByIdView = null;
    }

    @UiThread
    public DevelopInfoActivity_ViewBinding(final DevelopInfoActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws, naming the field, if the id is missing from the layout or
        // the view is not of the given class. A layout change therefore fails here at bind time.
        target.mVersionText = Utils.findRequiredViewAsType(source, R.id.version,
                "field 'mVersionText'", TextView.class);
        target.mDebugText = Utils.findRequiredViewAsType(source, R.id.debug_mode,
                "field 'mDebugText'", TextView.class);
        target.mChannelText = Utils.findRequiredViewAsType(source, R.id.channel,
                "field 'mChannelText'", TextView.class);
        target.mCpsIdText = Utils.findRequiredViewAsType(source, R.id.cps_id,
                "field 'mCpsIdText'", TextView.class);
        target.mCpsChannelText = Utils.findRequiredViewAsType(source, R.id.cps_channel,
                "field 'mCpsChannelText'", TextView.class);
        target.mTTSplashText = Utils.findRequiredViewAsType(source, R.id.tt_splash,
                "field 'mTTSplashText'", TextView.class);
        target.mGDTSplashText = Utils.findRequiredViewAsType(source, R.id.gdt_splash,
                "field 'mGDTSplashText'", TextView.class);
        target.mTTRewardText = Utils.findRequiredViewAsType(source, R.id.tt_reward,
                "field 'mTTRewardText'", TextView.class);
        target.mReadIDText = Utils.findRequiredViewAsType(source, R.id.read_id,
                "field 'mReadIDText'", EditText.class);
        target.mWebUrlText = Utils.findRequiredViewAsType(source, R.id.web_url,
                "field 'mWebUrlText'", EditText.class);

        // The description string is used in the error message when the id is absent.
        clearLaunchFlagView = Utils.findRequiredView(source, R.id.clear_launch_flag, "method 'clear_launch_flag'");
        // ButterKnife's debouncing listener ignores clicks that follow too quickly, so a burst of
        // taps leads to a single clear_launch_flag call.
        clearLaunchFlagView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clear_launch_flag();
            }
        });
        shareView = Utils.findRequiredView(source, R.id.share, "method 'share'");
        shareView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.share();
            }
        });
        webView = Utils.findRequiredView(source, R.id.web, "method 'web'");
        webView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.web();
            }
        });
        readByIdView = Utils.findRequiredView(source, R.id.read_by_id, "method 'readByID'");
        readByIdView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.readByID();
            }
        });
    }
}
