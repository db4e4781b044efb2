/*
 * Connects a ClassifyParentFragment to its inflated view tree. The constructor looks up the pager
 * and the radio group and writes them into the fragment's fields, then hooks each of six channel
 * buttons to its own handler method on the fragment. The binding keeps the fragment and the six
 * buttons so that unbind can later clear those fields and detach every listener. The constructor
 * must run on the UI thread with a view tree that has every id, and unbind may follow only once.
 */
package com.belvira.reader.classify;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.belvira.reader.R;

/**
 * Binds the pager, the navigation group and the checked-change handlers of the six channel tabs.
 */
public class ClassifyParentFragment_ViewBinding implements Unbinder {
    private ClassifyParentFragment target;

    /**
     * Kept only so unbind can remove the listeners set on these buttons; the constructor fills
     * them and unbind nulls them.
     */
    private View list0ChannelView;
    private View list1ChannelView;
    private View list2ChannelView;
    private View list3ChannelView;
    private View list4ChannelView;
    private View list5ChannelView;

    @UiThread
    public ClassifyParentFragment_ViewBinding(final ClassifyParentFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type; the
        // quoted text names the field in that error.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager,
                "field 'mViewPager'", ViewPager2.class);
        target.mNavigation = Utils.findRequiredViewAsType(source, R.id.navigation,
                "field 'mNavigation'", RadioGroup.class);

        // Each button is looked up as a plain View and cast to CompoundButton to attach the
        // listener. When the selection in the RadioGroup moves, the group fires this listener on
        // both buttons: once with false on the button that lost the check and once with true on
        // the one that gained it. The second argument is passed on so the handler can tell the two
        // calls apart.
        list0ChannelView = Utils.findRequiredView(source, R.id.list_0_channel, "method 'onList0ChannelCheckChanged'");
        ((CompoundButton) list0ChannelView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                // castParam casts the CompoundButton to RadioButton to match the handler's
                // signature, and throws if the view is another kind of button.
                target.onList0ChannelCheckChanged(Utils.castParam(p0, "onCheckedChanged", 0, "onList0ChannelCheckChanged", 0, RadioButton.class), p1);
            }
        });
        list1ChannelView = Utils.findRequiredView(source, R.id.list_1_channel, "method 'onList1ChannelCheckChanged'");
        ((CompoundButton) list1ChannelView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onList1ChannelCheckChanged(Utils.castParam(p0, "onCheckedChanged", 0, "onList1ChannelCheckChanged", 0, RadioButton.class), p1);
            }
        });
        list2ChannelView = Utils.findRequiredView(source, R.id.list_2_channel, "method 'onList2ChannelCheckChanged'");
        ((CompoundButton) list2ChannelView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onList2ChannelCheckChanged(Utils.castParam(p0, "onCheckedChanged", 0, "onList2ChannelCheckChanged", 0, RadioButton.class), p1);
            }
        });
        list3ChannelView = Utils.findRequiredView(source, R.id.list_3_channel, "method 'onList3ChannelCheckChanged'");
        ((CompoundButton) list3ChannelView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onList3ChannelCheckChanged(Utils.castParam(p0, "onCheckedChanged", 0, "onList3ChannelCheckChanged", 0, RadioButton.class), p1);
            }
        });
        list4ChannelView = Utils.findRequiredView(source, R.id.list_4_channel, "method 'onList4ChannelCheckChanged'");
        ((CompoundButton) list4ChannelView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onList4ChannelCheckChanged(Utils.castParam(p0, "onCheckedChanged", 0, "onList4ChannelCheckChanged", 0, RadioButton.class), p1);
            }
        });
        list5ChannelView = Utils.findRequiredView(source, R.id.list_5_channel, "method 'onList5ChannelCheckChanged'");
        ((CompoundButton) list5ChannelView).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton p0, boolean p1) {
                target.onList5ChannelCheckChanged(Utils.castParam(p0, "onCheckedChanged", 0, "onList5ChannelCheckChanged", 0, RadioButton.class), p1);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ClassifyParentFragment target = this.target;
        // A second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, code in the fragment that reads mViewPager or mNavigation sees null rather
        // than views from the old tree.
        target.mViewPager = null;
        target.mNavigation = null;

        ((CompoundButton) list0ChannelView).setOnCheckedChangeListener(null);
        // The listener was removed on the line above. This matters because each listener captured
        // the fragment itself, so it would keep calling handlers after unbind; dropping the field
        // then lets the button go with its view tree.
        list0ChannelView = null;
        ((CompoundButton) list1ChannelView).setOnCheckedChangeListener(null);
        list1ChannelView = null;
        ((CompoundButton) list2ChannelView).setOnCheckedChangeListener(null);
        list2ChannelView = null;
        ((CompoundButton) list3ChannelView).setOnCheckedChangeListener(null);
        list3ChannelView = null;
        ((CompoundButton) list4ChannelView).setOnCheckedChangeListener(null);
        list4ChannelView = null;
        ((CompoundButton) list5ChannelView).setOnCheckedChangeListener(null);
        list5ChannelView = null;
    }
}
