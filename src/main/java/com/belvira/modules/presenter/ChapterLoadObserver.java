/*
 * Receives chapter text read from CatalogCache by BookPresenter.loadNextChapter and reports it
 * through the loader's onNextChapterLoaded; when the text is empty it reports LOADING and requests
 * the chapter, leaving the reply to ChapterInfoLoadObserver.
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

// Shows the cached chapter text, or requests it from the server when nothing is cached
final class ChapterLoadObserver extends SilentObserver<String> {

    /**
     * Package-private so ChapterInfoLoadObserver can read them through its outer reference.
     */
    final PageLoader loader;
    final String bookId;
    final String chapterId;

    /**
     * Chapter id comes before book id in this constructor, the order loadNextChapter passes them.
     */
    ChapterLoadObserver(PageLoader loader, String chapterId, String bookId) {
        this.loader = loader;
        this.chapterId = chapterId;
        this.bookId = bookId;
    }

    @Override
    public void onNext(String s) {
        super.onNext(s);
        if (!TextUtils.isEmpty(s)) {
            loader.onNextChapterLoaded(chapterId, s, PageStatus.SUCCESS, 0);
        } else {
            // LOADING is reported with the empty cached string before the request is sent, so the
            // loader learns of the fetch before any reply.
            loader.onNextChapterLoaded(chapterId, s, PageStatus.LOADING, 0);
            Map<String, String> map = new HashMap<>(3);
            map.put("uid", User.getUser().id);
            map.put("bookid", bookId);
            map.put("chapterid", chapterId);
            ApiClient.getOnMain("/chapter/getChapterInfo", ApiClient.buildParams(CollectionUtils.toJson(map)))
                    .subscribe(new ChapterInfoLoadObserver(ChapterLoadObserver.this));
        }
    }
}
