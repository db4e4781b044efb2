package com.belvira.modules.contract;

import java.util.List;

import com.belvira.modules.base.BasePresenter;
import com.belvira.modules.model.Book;

/**
 * MVP 契约接口：书籍下载页
 */
public class ClassifyListContracts {

    /**
     * View 层接口
     */
    public interface ClassifyListView {
        /**
         * Each list method carries its own success flag, so the top, bottom and footer lists
         * report failure separately.
         */
        void showTopList(List<Book> items, boolean success);
        void showBottomList(List<Book> items, boolean success);
        void showTitle(String title);
        void showSubtitle(String subtitle);
        void showFooterList(List<Book> items, boolean success);
        void showHint(String hint);
    }

    /**
     * Presenter 抽象类
     */
    public static abstract class ClassifyListPresenter<V extends ClassifyListView> extends BasePresenter<V> {

        /**
         * V must implement ClassifyListView. The track methods all take action, row, column, second,
         * type; the last four are ints, so a swapped order still compiles.
         */
        public ClassifyListPresenter(V view) {
            super(view);
        }

        /**
         * 上报曝光埋点
         * @param action 埋点 action
         * @param row 行索引
         * @param column 列索引
         * @param second 子类别索引
         * @param type 类型码
         */
        public abstract void trackExposure(String action, int row, int column, int second, int type);

        /**
         * 上报点击埋点
         * @param action 埋点 action
         * @param row 行索引
         * @param column 列索引
         * @param second 子类别索引
         * @param type 类型码
         */
        public abstract void trackClick(String action, int row, int column, int second, int type);

        /**
         * 上报 View 埋点
         * @param action 埋点 action
         * @param row 行索引
         * @param column 列索引
         * @param second 子类别索引
         * @param type 类型码
         */
        public abstract void trackView(String action, int row, int column, int second, int type);
    }
}
