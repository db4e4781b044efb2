/*
 * Opens ReadActivity for a book at a given chapter at most once per book id, recording each open
 * in the props preferences.
 */
package com.belvira.reader.session;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.belvira.modules.model.Book;
import com.belvira.modules.model.ReadProgress;
import com.belvira.reader.ReadActivity;
import com.belvira.reader.util.PrefsUtils;

public class ReaderLauncher {

    public static boolean startReading(Context context) {
        return openBook(context, "", 0);
    }

    private static boolean openBook(Context context, String bookId, int chapter) {
        if (TextUtils.isEmpty(bookId)) {
            return false;
        }
        final SharedPreferences sp = PrefsUtils.getPropsPrefs(context);
        // The flag's key is the bare book id, stored in the same preferences file that
        // ReadDurationStats uses, and once it is set every later call for that id returns false
        // without starting anything.
        if (PrefsUtils.getBoolean(sp, bookId)) {
            return false;
        }

        // remember that this book has been opened once
        PrefsUtils.putBoolean(sp, bookId, true);

        Book book = new Book();
        book.id = bookId;
        book.progress = new ReadProgress();
        book.progress.id = book.id;
        book.progress.chapter = chapter;
        Intent intent = ReadActivity.newIntent(context, book);
        context.startActivity(intent);
        return true;
    }
}
