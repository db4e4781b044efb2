/*
 * Builds the store screen's two child pages and hands them to the view in one call. No request or
 * stored state is involved.
 */
package com.belvira.modules.presenter;

import com.belvira.modules.base.BaseFragment;
import com.belvira.modules.contract.MainStoreContracts;
import com.belvira.reader.store.StoreChildFragment;

import java.util.ArrayList;
import java.util.List;

public class MainStorePresenter<V extends MainStoreContracts.MainStoreView> extends MainStoreContracts.MainStorePresenter<V> {

    public MainStorePresenter(V view) {
        super(view);
    }

    /**
     * Builds two child fragments with arguments 1 and 2, in that order. The view receives them as
     * given.
     */
    @Override
    public void loadPages() {
        // A new list and new fragments are made on every call, so calling loadPages twice gives
        // the view fresh instances.
        List<BaseFragment> mFragments = new ArrayList<>();
        mFragments.add(StoreChildFragment.newInstance(1));
        mFragments.add(StoreChildFragment.newInstance(2));
        view.showPages(mFragments);
    }

}
