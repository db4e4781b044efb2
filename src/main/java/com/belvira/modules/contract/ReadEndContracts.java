/*
 * Declares a finished-book screen. The presenter loads recommendations for a non-null book id. The
 * view receives a finished flag, an optional single Book and a non-null list of groups.
 */
package com.belvira.modules.contract;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import com.belvira.modules.base.BasePresenter;
import com.belvira.modules.model.Book;
import com.belvira.modules.model.RecommendGroup;

/**
 * 读完页 MVP 契约
 */
public class ReadEndContracts {

    public interface ReadEndView {
        void showRecommends(boolean finished, @Nullable Book recommend, @NonNull List<RecommendGroup> groups);
    }

    public static abstract class ReadEndPresenter<V> extends BasePresenter<V> {
        public ReadEndPresenter(V view) { super(view); }

        /** 加载读完推荐 */
        public abstract void loadRecommends(@NonNull String bookId);
    }
}
