/*
 * Connects RewardDialog's recycler and reward button to its layout and routes button clicks to
 * reward() through a debouncing listener. unbind clears those fields and removes the listener.
 */
package com.belvira.modules.widgets.read;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.module.selectors.RadiusTextView;
import com.belvira.reader.R;

public class RewardDialog_ViewBinding implements Unbinder {
    private RewardDialog target;

    private View rewardView;

    @UiThread
    public RewardDialog_ViewBinding(RewardDialog target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public RewardDialog_ViewBinding(final RewardDialog target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // The reward view is both the mReward field and the click target, so it is found once and
        // then cast.
        View view = Utils.findRequiredView(source, R.id.reward, "field 'mReward' and method 'reward'");
        target.mReward = Utils.castView(view, R.id.reward, "field 'mReward'", RadiusTextView.class);
        rewardView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.reward();
            }
        });
    }

    /**
     * A second call throws. Otherwise it nulls both fields and detaches the click listener.
     */
    @CallSuper
    @Override
    public void unbind() {
        RewardDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mReward = null;

        rewardView.setOnClickListener(null);
        rewardView = null;
    }
}
