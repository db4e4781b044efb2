package com.belvira.modules.contract;

import java.util.List;

import com.belvira.modules.base.BasePresenter;
import com.belvira.modules.model.SimpleItem;

/**
 * 目录合约
 */
public class CatalogContracts {

    public interface CatalogView {
        void showChapters(List<SimpleItem> chapters);
        void showLoadError(String msg);
    }

    /**
     * V is not bounded by CatalogView, so the compiler does not require the view to implement it.
     */
    public static abstract class CatalogPresenter<V> extends BasePresenter<V> {
        public CatalogPresenter(V view) { super(view); }

        /** 加载目录 */
        public abstract void loadCatalog();
    }
}
