/*
 * Declares a store screen whose view receives its page fragments as one list, and whose abstract
 * presenter has a single argument-free loadPages call.
 */
package com.belvira.modules.contract;

import java.util.List;

import com.belvira.modules.base.BasePresenter;
import com.belvira.modules.base.BaseFragment;

/**
 * 书城页合约
 */
public class MainStoreContracts {

    public interface MainStoreView {
        void showPages(List<BaseFragment> fragments);
    }

    /**
     * V is not bounded by MainStoreView, so the compiler does not require the view to implement it.
     */
    public static abstract class MainStorePresenter<V> extends BasePresenter<V> {
        public MainStorePresenter(V view) { super(view); }

        /** 加载书城分页 */
        public abstract void loadPages();
    }
}
