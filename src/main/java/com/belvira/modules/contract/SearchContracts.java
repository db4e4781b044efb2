package com.belvira.modules.contract;

import java.util.List;

import com.belvira.modules.base.BasePresenter;
import com.belvira.modules.base.BaseFragment;

/**
 * 搜索页合约
 */
public class SearchContracts {

    public interface SearchView {
        void showSummary(List<BaseFragment> fragments);
    }

    /**
     * V is not bounded by SearchView, so the compiler does not require the view to implement it.
     */
    public static abstract class SearchPresenter<V> extends BasePresenter<V> {
        public SearchPresenter(V view) { super(view); }

        /** 加载搜索页 */
        public abstract void loadSearch();
    }
}
