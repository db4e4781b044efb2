/*
 * Reads and writes per-book reading progress through the progress DAO, and joins it with stored
 * books to find the book read most recently. Progress rows share their id with Book rows, which
 * loadLastBook uses when it loads the book by progress.id. Clearing runs through
 * ApiClient.subscribeIo, and the other methods print errors and return null or nothing.
 */
package com.belvira.modules.database;

import androidx.annotation.Nullable;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.belvira.modules.model.Book;
import com.belvira.modules.model.ReadProgress;
import com.belvira.reader.callback.ApiClient;

import java.sql.SQLException;

/** 阅读进度仓储。 */
public class ProgressStore {

    @Nullable
    public static ReadProgress loadProgress(String bookId) {
        try {
            return DatabaseHelper.getInstance().getProgressDao().queryForId(bookId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** 加载最近阅读的书籍。 */
    @Nullable
    public static Book loadLastBook() {
        try {
            final com.j256.ormlite.stmt.QueryBuilder<ReadProgress, String> progressBuilder = DatabaseHelper.getInstance()
                    .getProgressDao().queryBuilder();
            // Rows whose chapter is -1 are skipped, and the newest remaining row by time
            // (descending) is taken. If that progress has no matching book, null is returned; the
            // next newest row is not tried.
            progressBuilder.where().ne("chapter", -1);
            progressBuilder.orderBy("time", false);
            ReadProgress progress = progressBuilder.queryForFirst();
            if (progress != null) {
                Book book = BookRepository.loadBook(progress.id);
                if (book != null) {
                    book.progress = progress;
                    return book;
                }
            }
        } catch (SQLException | NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void saveProgress(ReadProgress progress) {
        try {
            DatabaseHelper.getInstance().getProgressDao().createOrUpdate(progress);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public static void clearProgress() {
        ApiClient.subscribeIo(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> emitter) throws Exception {
                // Deletes every progress row, since the builder has no where clause. Unlike the
                // other methods, an exception here is thrown out of subscribe rather than caught.
                DatabaseHelper.getInstance().getProgressDao().deleteBuilder().delete();
                emitter.onComplete();
            }
        }).subscribe();
    }
}
