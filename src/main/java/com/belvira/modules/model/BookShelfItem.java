/*
 * Links a book to the shelf. Rows in tb_book_shelf hold only the book id and an action value, and
 * the full Book with its progress is attached in memory by create or loadBookWithProgress. The
 * insert helpers stamp and save the progress, save and upload the shelf row, then notify shelf
 * listeners.
 */
package com.belvira.modules.model;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.belvira.modules.database.BookRepository;
import com.belvira.modules.database.ProgressStore;
import com.belvira.modules.database.SyncActions;
import com.belvira.reader.common.ReaderActions;
import com.belvira.reader.util.DateTimes;

import java.io.Serializable;

@DatabaseTable(tableName = "tb_book_shelf")
public class BookShelfItem implements Serializable {

    public static BookShelfItem create(@NonNull Book book) {
        BookShelfItem item = new BookShelfItem();
        item.id   = book.id;
        item.book = book;
        return item;
    }

    /**
     * book.progress must be non-null, because its time is set to the current second before it is
     * saved.
     */
    public static void insertBookWithProgress(@NonNull Book book) {
        book.progress.time = DateTimes.nowSeconds();
        ProgressStore.saveProgress(book.progress);
        SyncActions.saveAndUpload(create(book));
        ReaderActions.notifyBookShelfChanged();
    }

    public static void insertBookWithoutProgress(@NonNull Book book) {
        // Any progress already on the book is replaced by the stored one before the insert.
        book.loadProgress();
        insertBookWithProgress(book);
    }

    @DatabaseField(id = true)               public String id     = "";
    @DatabaseField                          public int    action = 1;

    public Book book = null;
    public int  type = 0;

    @Override
    public boolean equals(@Nullable Object o) {
        return o instanceof BookShelfItem &&
                TextUtils.equals(((BookShelfItem) o).id, id);
    }

    public void loadBookWithProgress() {
        book = BookRepository.loadBook(id);
        // If no book row exists, a placeholder holding only the id is used, so progress can still
        // be loaded for it.
        if (book == null) { book = new Book(); book.id = id; }
        book.loadProgress();
    }
}
