package com.belvira.modules.contract;

import java.util.List;

import com.belvira.modules.base.BasePresenter;
import com.belvira.modules.model.SimpleItem;

/**
 * 书签合约
 */
public class CatalogContracts {

    public interface CatalogView {
        void showBookmarks(List<SimpleItem> data);
        void showToast(String message);
    }

    /**
     * V is not bounded by CatalogView, so the compiler does not require the view to implement it.
     */
    public static abstract class CatalogPresenter<V> extends BasePresenter<V> {
        public CatalogPresenter(V view) { super(view); }

        /** 取消任务 */
        public abstract void cancelTask();
    }
}
