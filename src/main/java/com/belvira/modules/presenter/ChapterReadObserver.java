/*
 * Checks the cached previous-chapter text handed over by BookPresenter.loadPrevChapter and sends a
 * getChapterInfo request with uid, bookId and chapterId when it is empty.
 */
package com.belvira.modules.presenter;

import android.text.TextUtils;

import com.belvira.modules.model.User;
import com.belvira.modules.widgets.read.PageLoader;
import com.belvira.modules.widgets.read.enums.PageStatus;
import com.belvira.reader.callback.ApiClient;
import com.belvira.reader.callback.SilentObserver;
import com.belvira.reader.util.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Same flow as ChapterLoadObserver but reported through onPrevChapterLoaded. Non-empty cached text is
 * shown at once. Otherwise LOADING is reported and the chapter is requested, with
 * ChapterReadInfoObserver reading this instance's fields.
 */
final class ChapterReadObserver extends SilentObserver<String> {

    /**
     * Package-private so ChapterReadInfoObserver can read them through its outer reference.
     */
    final String chapterId;
    final String bookId;

    final PageLoader loader;

    /**
     * Parameters come as loader, chapterId, bookId, the order loadPrevChapter passes them.
     */
    ChapterReadObserver(PageLoader loader, String chapterId, String bookId) {
        this.loader = loader;
        this.chapterId = chapterId;
        this.bookId = bookId;
    }

    @Override
    public void onNext(String s) {
        super.onNext(s);
        if (!TextUtils.isEmpty(s)) {
            loader.onPrevChapterLoaded(chapterId, s, PageStatus.SUCCESS, 0);
        } else {
            // The empty cached string is passed with LOADING before the request goes out, so the
            // loader is told of the fetch before any reply.
            loader.onPrevChapterLoaded(chapterId, s, PageStatus.LOADING, 0);
            Map<String, String> map = new HashMap<>(3);
            map.put("uid", User.getUser().id);
            map.put("bookid", bookId);
            map.put("chapterid", chapterId);
            ApiClient.getOnMain("/chapter/getChapterInfo", ApiClient.buildParams(CollectionUtils.toJson(map)))
                    .subscribe(new ChapterReadInfoObserver(ChapterReadObserver.this));
        }
    }
}
