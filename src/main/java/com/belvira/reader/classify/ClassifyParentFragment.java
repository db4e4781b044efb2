/*
 * Hosts the six classify pages for one gender in a ViewPager2, with a RadioGroup of six channels
 * that switches between them. initListeners reads gender from the arguments, using 1 if there are
 * none, and builds the pages. Index 0 is the category grid, and indexes 1 to 5 are rank lists with
 * rankId 1 to 5, matching list_0_channel to list_5_channel. Each channel's check handler moves the
 * icon to the checked button and jumps to its page without animation. Page statistics are turned
 * off for this fragment, while each child page records its own.
 */
package com.belvira.reader.classify;

import androidx.annotation.NonNull;

import android.os.Bundle;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;
import butterknife.OnCheckedChanged;

import com.belvira.modules.adapters.FragmentAdapter;
import com.belvira.modules.base.BaseFragment;
import com.belvira.reader.R;

import java.util.ArrayList;
import java.util.List;

public class ClassifyParentFragment extends BaseFragment {
    @BindView(R.id.viewPager) ViewPager2 mViewPager;
    @BindView(R.id.navigation) RadioGroup mNavigation;

    private void setTabIcon(@NonNull RadioButton tab, boolean isChecked){
        // The checked tab gets icon_navigation as its left drawable. Resource id 0 removes the
        // drawable from an unchecked tab.
        tab.setCompoundDrawablesWithIntrinsicBounds(isChecked ? R.drawable.icon_navigation : 0, 0, 0, 0);
    }

    // 初始化页面
    private void initPages(int gender){
        List<ClassifyChildFragment> fragments = new ArrayList<>();
        // With type 0 the rankId is ignored, so this 0 only fills the argument.
        fragments.add(ClassifyChildFragment.newInstance(gender, 0, 0));
        fragments.add(ClassifyChildFragment.newInstance(gender, 1, 1));
        fragments.add(ClassifyChildFragment.newInstance(gender, 1, 2));
        fragments.add(ClassifyChildFragment.newInstance(gender, 1, 3));
        fragments.add(ClassifyChildFragment.newInstance(gender, 1, 4));
        fragments.add(ClassifyChildFragment.newInstance(gender, 1, 5));
        // The list order fixes each page's index, and the channel handlers below rely on that
        // order.
        setPagerAdapter(fragments);
    }
    public static ClassifyParentFragment newInstance(int gender){
        Bundle bundle = new Bundle();
        bundle.putInt("gender", gender);
        ClassifyParentFragment fragment = new ClassifyParentFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initListeners() {
        Bundle arguments = getArguments();
        int gender = arguments == null ? 1 : arguments.getInt("gender", 1);
        initPages(gender);
    }

    @Override
    public void initData() {
    }

    @Override
    public void initViews() {
        layout.setTitleBarVisible(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_parent_classify;
    }

    /**
     * A RadioGroup change fires this handler for both the newly checked and the newly unchecked
     * button, so both icons are updated. Only the checked one moves the pager.
     */
    @OnCheckedChanged(R.id.list_0_channel) public void onList0ChannelCheckChanged(RadioButton button, boolean checked) {
        setTabIcon(button, checked);
        if(checked){
            mViewPager.setCurrentItem(0, false);
        }
    }

    @OnCheckedChanged(R.id.list_1_channel) public void onList1ChannelCheckChanged(RadioButton button, boolean checked) {
        setTabIcon(button, checked);
        if(checked){
            mViewPager.setCurrentItem(1, false);
        }
    }

    @OnCheckedChanged(R.id.list_2_channel) public void onList2ChannelCheckChanged(RadioButton button, boolean checked) {
        setTabIcon(button, checked);
        if(checked){
            mViewPager.setCurrentItem(2, false);
        }
    }

    @OnCheckedChanged(R.id.list_3_channel) public void onList3ChannelCheckChanged(RadioButton button, boolean checked) {
        setTabIcon(button, checked);
        if(checked){
            mViewPager.setCurrentItem(3, false);
        }
    }

    @OnCheckedChanged(R.id.list_4_channel) public void onList4ChannelCheckChanged(RadioButton button, boolean checked) {
        setTabIcon(button, checked);
        if(checked){
            mViewPager.setCurrentItem(4, false);
        }
    }

    @OnCheckedChanged(R.id.list_5_channel) public void onList5ChannelCheckChanged(RadioButton button, boolean checked) {
        setTabIcon(button, checked);
        if(checked){
            mViewPager.setCurrentItem(5, false);
        }
    }

    private void setPagerAdapter(List<ClassifyChildFragment> fragments){
        // The adapter is built on the host activity, and the list order fixes each page's
        // position.
        mViewPager.setAdapter(new FragmentAdapter<>(getActivity(), fragments));
    }

    @Override
    public boolean isStatisticsDisabled() {
        // true turns off page statistics for this container fragment.
        return true;
    }
}
