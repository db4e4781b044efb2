package com.belvira.modules.database;

import c.a.d0;
import c.a.e0;

import com.belvira.modules.model.SearchHistory;
import com.belvira.reader.callback.ApiClient;

import java.sql.SQLException;
import java.util.List;

/** 笔记或搜索记录仓储。 */
public class NoteStore {

    /**
     * The note's text is passed as the key. A null note raises a NullPointerException, which is
     * caught.
     */
    public static void deleteNote(SearchHistory note) {
        try {
            DatabaseHelper.getInstance().getNoteDao().l(note.text);
        } catch (SQLException | NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Ordered by the id column. Returns null on error.
     */
    public static List<SearchHistory> listNotes() {
        try {
            return DatabaseHelper.getInstance().getNoteDao()
                    .l()
                    .a("id", false)
                    .p();
        } catch (SQLException | NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * An exception from the clear skips onComplete.
     */
    public static void clearNotes() {
        ApiClient.subscribeIo(new e0<Boolean>() {
            @Override
            public void a(d0<Boolean> emitter) throws Exception {
                DatabaseHelper.getInstance().getNoteDao().p().i();
                emitter.onComplete();
            }
        }).E();
    }

    public static void saveNote(SearchHistory note) {
        try {
            DatabaseHelper.getInstance().getNoteDao().m(note);
        } catch (SQLException | NullPointerException e) {
            e.printStackTrace();
        }
    }
}
