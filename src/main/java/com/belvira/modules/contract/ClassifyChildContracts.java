package com.belvira.modules.contract;

import java.util.List;

import com.belvira.modules.base.BasePresenter;
import com.belvira.modules.model.Book;
import com.belvira.modules.model.Category;

/**
 * 评论页合约
 */
public class ClassifyChildContracts {

    public interface ClassifyChildView {
        void showComments(List<Book> items, boolean success);
        void showAlert(String title);
        void showInfo(String message);
        void showBanners(List<Category> categories);
        void showTip(String hint);
    }

    /**
     * Presenter 抽象类
     */
    public static abstract class ClassifyChildPresenter<V> extends BasePresenter<V> {
        /**
         * V is unbounded, so nothing ties the view to ClassifyChildView; a subclass must narrow V itself
         * before calling those methods.
         */
        public ClassifyChildPresenter(V view) { super(view); }

        /** 选择标签 */
        public abstract void selectTab(int tabIndex);

        /** 选择范围 */
        public abstract void selectRange(int filterId, int orderType);

        /** 移动评论项 */
        public abstract void moveItem(int itemId, int targetIndex);
    }

}
