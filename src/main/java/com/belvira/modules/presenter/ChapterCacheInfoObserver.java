/*
 * Saves the chapter text returned by the getChapterInfo request that ChapterCacheObserver sends,
 * storing it in CatalogCache under that observer's bookId and chapterId. It saves only when code
 * is 1 and the content is non-empty; other replies and network errors, which reach only the base
 * onError, change nothing and notify no one.
 */
package com.belvira.modules.presenter;

import android.text.TextUtils;

import com.belvira.reader.session.CatalogCache;
import com.belvira.reader.callback.SilentObserver;
import com.belvira.reader.util.JsonUtils;

import org.json.JSONObject;

class ChapterCacheInfoObserver extends SilentObserver<String> {

    final ChapterCacheObserver outer;

    ChapterCacheInfoObserver(ChapterCacheObserver outer) {
        this.outer = outer;
    }

    @Override
    public void onNext(String s) {
        super.onNext(s);
        JSONObject jsonObject = JsonUtils.parseJsonObject(s);
        int code = JsonUtils.getInt(jsonObject, "code");
        if (code == 1) {
            JSONObject json = JsonUtils.getJsonObject(jsonObject, "data");
            String content = JsonUtils.getString(json, "content");
            if (!TextUtils.isEmpty(content)) {
                CatalogCache.saveText(outer.bookId, outer.chapterId, content);
            }
        }
    }
}
