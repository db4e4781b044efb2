/*
 * Parses one recommendation entry from JSON and opens it. The link value decides whether the entry
 * points to a web page or to a book; for a book, parse builds it from the same object using
 * fallback keys. open then starts WebActivity or BookInfoActivity to match.
 */
package com.belvira.modules.model;

import androidx.annotation.NonNull;

import android.content.Context;
import android.text.TextUtils;

import com.belvira.reader.BookInfoActivity;
import com.belvira.reader.WebActivity;
import com.belvira.reader.util.JsonUtils;

import org.json.JSONObject;

public class RecommendItem {

    public static RecommendItem parse(@NonNull JSONObject jsonObject) {
        RecommendItem item = new RecommendItem();
        item.recordId      = JsonUtils.getString(jsonObject, "rid");
        item.title         = JsonUtils.getString(jsonObject, "title");
        item.image         = JsonUtils.getString(jsonObject, "img");
        item.description   = JsonUtils.getString(jsonObject, "describe");
        String link        = JsonUtils.getString(jsonObject, "link");

        // a "link" starting with "http" is a web url, otherwise the item is a book
        if (link.startsWith("http")) {
            item.linkType = 1;
            item.url      = link;
        } else {
            item.linkType = 0;
            item.book     = new Book();

            // The book's title and image come from the same title and img keys used for the item
            // itself.
            item.book.id          = JsonUtils.getString(jsonObject, "bookid");
            item.book.title       = JsonUtils.getString(jsonObject, "title");
            item.book.image       = JsonUtils.getString(jsonObject, "img");
            item.book.author      = JsonUtils.getString(jsonObject, "author");
            item.book.desc        = JsonUtils.getString(jsonObject, "sort_description");
            item.book.finish      = JsonUtils.getInt(jsonObject, "is_finish");
            // sex falls back to 1 through getIntOrDefault, matching Book's own field default.
            item.book.sex         = JsonUtils.getIntOrDefault(jsonObject, "sex", 1);

            // The fallbacks run in order: an empty bookid uses wid, and an empty img uses h_cover.
            // Only after that does an empty item image copy the book image, so the item can pick
            // up the h_cover value.
            if (TextUtils.isEmpty(item.book.id)) item.book.id        = JsonUtils.getString(jsonObject, "wid");
            if (TextUtils.isEmpty(item.book.image)) item.book.image  = JsonUtils.getString(jsonObject, "h_cover");
            if (TextUtils.isEmpty(item.image)) item.image            = item.book.image;
            if (TextUtils.isEmpty(item.description)) item.description = item.book.desc;
        }
        return item;
    }

    public String recordId;
    public String title;
    public String image;
    public String description;

    public int    linkType;
    public Book   book;
    public String url;

    public void open(Context context) {
        // Any linkType other than 0 or 1 starts nothing.
        if (linkType == 0) {
            context.startActivity(BookInfoActivity.createIntent(context, book));
        } else if (linkType == 1) {
            context.startActivity(WebActivity.getStartIntent(context, url));
        }
    }
}
