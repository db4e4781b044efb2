/*
 * Saves and loads Book rows through the shared DatabaseHelper's book DAO. Each method catches any
 * exception and prints it, so loadBook returns null on failure instead of throwing.
 */
package com.belvira.modules.database;

import com.belvira.modules.model.Book;

/** 书籍仓储。 */
public class BookRepository {

    public static void saveBook(Book book) {
        try {
            DatabaseHelper.getInstance().getBookDao().createOrUpdate(book);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static Book loadBook(String bookId) {
        try {
            return DatabaseHelper.getInstance().getBookDao().queryForId(bookId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
