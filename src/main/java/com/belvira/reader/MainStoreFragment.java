package com.belvira.reader;

import androidx.viewpager2.widget.ViewPager2;

import butterknife.BindView;

import com.belvira.modules.adapters.FragmentAdapter;
import com.belvira.modules.base.BaseFragment;
import com.belvira.modules.contract.MainStoreContracts;
import com.belvira.modules.presenter.MainStorePresenter;
import com.belvira.modules.widgets.store.TitleBarForStore;

import java.util.List;

public class MainStoreFragment extends BaseFragment<MainStorePresenter<MainStoreContracts.MainStoreView>>
        implements MainStoreContracts.MainStoreView {
    @BindView(R.id.viewPager)
    ViewPager2 mViewPager;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_main_store;
    }

    @Override
    public void initViews() {
        //修改标题栏的内容
        TitleBarForStore titleBar = new TitleBarForStore(context);
        // The title bar is linked to mViewPager before the pager has an adapter, since pages only
        // arrive later through showPages.
        titleBar.setViewPager(mViewPager);
        layout.setTitleBarInnerView(titleBar);
    }

    @Override
    public void initData() {
        // initListeners calls loadPages on this presenter, so it must be created before that
        // runs.
        presenter = new MainStorePresenter<>(this);
    }

    @Override
    public void initListeners() {
        presenter.loadPages();
    }

    @Override
    public boolean isStatisticsDisabled() {
        return true;
    }

    @Override
    public void showPages(List<BaseFragment> list) {
        // Each call swaps in a new adapter built from the given list, replacing any earlier pages.
        mViewPager.setAdapter(new FragmentAdapter<>(getActivity(), list));
    }

}
