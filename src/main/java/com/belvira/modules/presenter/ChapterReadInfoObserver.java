/*
 * Turns the getChapterInfo reply for a previous-chapter load into PageLoader callbacks and caches
 * returned text, reading loader, bookId and chapterId from the ChapterReadObserver that made the
 * request.
 */
package com.belvira.modules.presenter;

import android.text.TextUtils;

import com.belvira.reader.session.CatalogCache;
import com.belvira.reader.callback.SilentObserver;
import com.belvira.reader.util.JsonUtils;
import com.belvira.modules.widgets.read.enums.PageStatus;

import org.json.JSONObject;

/**
 * Maps getChapterInfo codes onto onPrevChapterLoaded. Code 1 gives SUCCESS and -1 gives LOGIN. Code 2
 * gives PAY_WHOLE with "price" when data.whole is 1, otherwise PAY_SINGLE with "dz". Any other
 * code gives FAILURE with the server's "msg". Code 4 goes through onChapterResult with RECHARGE.
 */
class ChapterReadInfoObserver extends SilentObserver<String> {

    final ChapterReadObserver outer;

    ChapterReadInfoObserver(ChapterReadObserver outer) {
        this.outer = outer;
    }

    @Override
    public void onNext(String s) {
        super.onNext(s);
        JSONObject jsonObject = JsonUtils.parseJsonObject(s);
        int code = JsonUtils.getInt(jsonObject, "code");
        // data is fetched up front since code 1 reads its content and code 2 reads whole, price
        // and dz from it.
        JSONObject json = JsonUtils.getJsonObject(jsonObject, "data");
        if (code == 1) {
            String content = JsonUtils.getString(json, "content");
            // Empty content is still reported as SUCCESS, but only non-empty text is written to
            // CatalogCache, so such a chapter is requested again next time.
            outer.loader.onPrevChapterLoaded(outer.chapterId, content, PageStatus.SUCCESS, 0);
            if (!TextUtils.isEmpty(content)) {
                CatalogCache.saveText(outer.bookId, outer.chapterId, content);
            }
        } else if (code == -1) {
            outer.loader.onPrevChapterLoaded(outer.chapterId, "", PageStatus.LOGIN, 0);
        } else if (code == 2) {
            // For example, data {"whole":0,"dz":30} gives PAY_SINGLE with 30, while
            // {"whole":1,"price":800} gives PAY_WHOLE with 800.
            if (JsonUtils.getInt(json, "whole") == 1) {
                outer.loader.onPrevChapterLoaded(outer.chapterId, "", PageStatus.PAY_WHOLE, JsonUtils.getInt(json, "price"));
            } else {
                outer.loader.onPrevChapterLoaded(outer.chapterId, "", PageStatus.PAY_SINGLE, JsonUtils.getInt(json, "dz"));
            }
        } else if (code == 4) {
            // onPrevChapterLoaded gets no call for this code.
            outer.loader.onChapterResult(outer.chapterId, "", PageStatus.RECHARGE, 0);
        } else {
            // The server message goes in the content argument with FAILURE and amount 0.
            outer.loader.onPrevChapterLoaded(outer.chapterId, JsonUtils.getString(jsonObject, "msg"), PageStatus.FAILURE, 0);
        }
    }

    @Override
    public void onError(Throwable e) {
        super.onError(e);
        // A network error reports the fixed message the same way, with FAILURE and 0.
        outer.loader.onPrevChapterLoaded(outer.chapterId,
                "\u7f51\u7edc\u8fde\u63a5\u9519\u8bef\uff0c\u68c0\u67e5\u7f51\u7edc\u8fde\u63a5\u540e\u91cd\u8bd5\uff01",
                PageStatus.FAILURE, 0);
    }
}
