package com.belvira.modules.database;

import a.a.j0;

import c.a.d0;
import c.a.e0;

import com.belvira.modules.model.Book;
import com.belvira.modules.model.ReadProgress;
import com.belvira.reader.callback.ApiClient;

import java.sql.SQLException;

/** 阅读进度仓储。 */
public class ProgressStore {

    @j0
    public static ReadProgress loadProgress(String bookId) {
        try {
            return DatabaseHelper.getInstance().getProgressDao().i(bookId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

    /** 加载最近阅读的书籍。 */
    @j0
    public static Book loadLastBook() {
        try {
            final b.c.a.g.k<ReadProgress, String> progressBuilder = DatabaseHelper.getInstance()
                    .getProgressDao().l();
            // Filters on the chapter column with the value -1.
            progressBuilder.h().g("chapter", -1);
            progressBuilder.a("time", false);
            ReadProgress progress = progressBuilder.q();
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
            DatabaseHelper.getInstance().getProgressDao().m(progress);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs off the caller's thread. An exception here skips onComplete.
     */
    public static void clearProgress() {
        ApiClient.subscribeIo(new e0<Boolean>() {
            @Override
            public void a(d0<Boolean> emitter) throws Exception {
                DatabaseHelper.getInstance().getProgressDao().p().i();
                emitter.onComplete();
            }
        }).E();
    }
}
