/*
 * Receives the cached text that BookPresenter.cacheChapter reads and, when it is empty, requests
 * the chapter with uid, bookId and chapterId, passing itself to ChapterCacheInfoObserver so the
 * reply can be saved.
 */
package com.belvira.modules.presenter;

import android.text.TextUtils;

import com.belvira.modules.model.User;
import com.belvira.reader.callback.ApiClient;
import com.belvira.reader.callback.SilentObserver;
import com.belvira.reader.util.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

// Downloads a chapter into the cache only when it is not cached yet
final class ChapterCacheObserver extends SilentObserver<String> {

    /**
     * Package-private so ChapterCacheInfoObserver can read them through its outer reference.
     */
    final String bookId;
    final String chapterId;

    ChapterCacheObserver(String bookId, String chapterId) {
        this.bookId = bookId;
        this.chapterId = chapterId;
    }

    @Override
    public void onNext(String s) {
        super.onNext(s);
        // Any non-empty string counts as cached; its content is not checked.
        if (!TextUtils.isEmpty(s)) {
            return;
        } else {
            Map<String, String> map = new HashMap<>(3);
            map.put("uid", User.getUser().id);
            map.put("bookid", bookId);
            map.put("chapterid", chapterId);
            ApiClient.getOnMain("/chapter/getChapterInfo", ApiClient.buildParams(CollectionUtils.toJson(map)))
                    .subscribe(new ChapterCacheInfoObserver(ChapterCacheObserver.this));
        }
    }
}
