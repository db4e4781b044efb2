/*
 * Category tab of the main screen. A ViewPager2 under a TitleBarForStore title bar shows two
 * ClassifyParentFragment pages, created with arguments 1 and 2. initViews hands the pager to the
 * title bar, and initListeners later sets the adapter through loadFragments.
 */
package com.belvira.reader;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.belvira.modules.adapters.FragmentAdapter;
import com.belvira.modules.base.BaseFragment;
import com.belvira.modules.widgets.store.TitleBarForStore;
import com.belvira.reader.classify.ClassifyParentFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类
 */
public class MainClassifyFragment extends BaseFragment {

    @BindView(R.id.viewPager)
    ViewPager2 mViewPager;

    private void setAdapter(final List<ClassifyParentFragment> fragments) {
        // The adapter is created from the host activity returned by getActivity(), not from this
        // fragment.
        mViewPager.setAdapter(new FragmentAdapter<>(getActivity(), fragments));
    }

    private void loadFragments() {
        List<ClassifyParentFragment> fragments = new ArrayList<>();
        // Page 0 receives argument 1 and page 1 receives argument 2, in list order.
        fragments.add(ClassifyParentFragment.newInstance(1));
        fragments.add(ClassifyParentFragment.newInstance(2));
        setAdapter(fragments);
    }

    @Override
    public void initViews() {
        TitleBarForStore titleBar = new TitleBarForStore(context);
        layout.setTitleBarInnerView(titleBar);
        titleBar.setViewPager(mViewPager);
    }

    @Override
    public void initListeners() {
        loadFragments();
    }

    @Override
    public void initData() {

    }

    @Override
    public boolean isStatisticsDisabled() {
        return true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_classify;
    }
}
