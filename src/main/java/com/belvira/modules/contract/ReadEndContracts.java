package com.belvira.modules.contract;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

import com.belvira.modules.base.BasePresenter;
import com.belvira.modules.model.Book;
import com.belvira.modules.model.RecommendGroup;

/**
 * 排行榜 MVP 契约
 */
public class ReadEndContracts {

    public interface ReadEndView {
        void showRankResult(boolean success, @Nullable Book total, @NonNull List<RecommendGroup> data);
    }

    public static abstract class ReadEndPresenter<V> extends BasePresenter<V> {
        public ReadEndPresenter(V view) { super(view); }

        /** 加载排行榜标签 */
        public abstract void loadRankTab(@NonNull String path);
    }
}
