/*
 * Describes a book. Six fields are stored in the tb_book table through ORMLite, the rest are
 * filled in memory, and the reading position is attached from ProgressStore by loadProgress.
 */
package com.belvira.modules.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.belvira.modules.database.ProgressStore;
import com.belvira.reader.util.CollectionUtils;

import java.io.Serializable;

@DatabaseTable(tableName = "tb_book")
public class Book implements Serializable {

    @DatabaseField(id = true)                public String id        = "";
    @DatabaseField                           public String title     = "";
    @DatabaseField                           public String image     = "";
    @DatabaseField                           public String author    = "";
    @DatabaseField                           public String desc      = "";
    @DatabaseField                           public int    finish    = 0;

    /**
     * Fields from here on have no DatabaseField annotation, so they are not saved with the book
     * row.
     */
    public String classify = "";
    public int    sex      = 1;
    public String word     = "";
    public ReadProgress progress;
    public int    num        = 0;
    public int    ut         = 0;

    /**
     * Copies every field except num and ut; progress is assigned by reference, so both books then
     * point to the same ReadProgress object.
     */
    public void copy(@NonNull Book book) {
        id       = book.id;
        title    = book.title;
        image    = book.image;
        author   = book.author;
        desc     = book.desc;
        finish   = book.finish;
        classify = book.classify;
        sex      = book.sex;
        word     = book.word;
        progress = book.progress;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Equality depends on id alone, so two instances with the same id but different titles are
        // equal.
        return obj instanceof Book && TextUtils.equals(((Book) obj).id, id);
    }

    public boolean isValid() {
        return !TextUtils.isEmpty(id);
    }

    /**
     * When the stored lookup yields nothing by CollectionUtils.isNull, a new ReadProgress carrying
     * this id and the defaults chapter -1, page 0 is used instead.
     */
    public void loadProgress() {
        progress = ProgressStore.loadProgress(id);
        if (CollectionUtils.isNull(progress)) {
            progress    = new ReadProgress();
            progress.id = id;
        }
    }
}
