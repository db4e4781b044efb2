package com.belvira.modules.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import b.c.a.b.g_2;
import b.c.a.h.c_2;
import b.c.a.i.f_2;

import com.belvira.modules.model.Book;
import com.belvira.modules.model.BookShelfItem;
import com.belvira.modules.model.ReadProgress;
import com.belvira.modules.model.ReadRecord;
import com.belvira.modules.model.SearchHistory;
import com.belvira.reader.common.ApplicationX;

import java.sql.SQLException;

/** SQLite 数据库入口。 */
public class DatabaseHelper extends com.j256.ormlite.android.apptools.h {

    /**
     * Created lazily by getInstance with the application instance as context.
     */
    private static DatabaseHelper instance = null;
    private volatile g_2<BookShelfItem, String> actionDao;
    private volatile g_2<Book, String> bookDao;
    private volatile g_2<ReadProgress, String> progressDao;
    private volatile g_2<SearchHistory, String> noteDao;
    private volatile g_2<ReadRecord, String> readLogDao;

    private DatabaseHelper(Context context) {
        // Version 2 must agree with the upgrade branch below. Raising it needs a matching branch
        // there.
        super(context, "YUYUE.DATABASE", null, 2);
    }

    /**
     * Double-checked lock on the class object, which the DAO getters share.
     */
    public static DatabaseHelper getInstance() {
        if (instance == null) {
            synchronized (DatabaseHelper.class) {
                if (instance == null) {
                    instance = new DatabaseHelper(ApplicationX.getInstance());
                }
            }
        }
        return instance;
    }

    @Override
    public void a(SQLiteDatabase database, c_2 connectionSource) {
        try {
            f_2.c(connectionSource, ReadProgress.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            f_2.c(connectionSource, Book.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            f_2.c(connectionSource, BookShelfItem.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            f_2.c(connectionSource, SearchHistory.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            f_2.c(connectionSource, ReadRecord.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * DAO getters create their DAO once and reuse it. Fields are volatile for the unlocked first
     * check.
     */
    g_2<Book, String> getBookDao() throws SQLException {
        if (bookDao == null) {
            synchronized (DatabaseHelper.class) {
                if (bookDao == null) {
                    bookDao = a(Book.class);
                }
            }
        }
        return bookDao;
    }

    g_2<BookShelfItem, String> getActionDao() throws SQLException {
        if (actionDao == null) {
            synchronized (DatabaseHelper.class) {
                if (actionDao == null) {
                    actionDao = a(BookShelfItem.class);
                }
            }
        }
        return actionDao;
    }

    g_2<ReadRecord, String> getReadLogDao() throws SQLException {
        if (readLogDao == null) {
            synchronized (DatabaseHelper.class) {
                if (readLogDao == null) {
                    readLogDao = a(ReadRecord.class);
                }
            }
        }
        return readLogDao;
    }

    g_2<ReadProgress, String> getProgressDao() throws SQLException {
        if (progressDao == null) {
            synchronized (DatabaseHelper.class) {
                if (progressDao == null) {
                    progressDao = a(ReadProgress.class);
                }
            }
        }
        return progressDao;
    }

    g_2<SearchHistory, String> getNoteDao() throws SQLException {
        if (noteDao == null) {
            synchronized (DatabaseHelper.class) {
                if (noteDao == null) {
                    noteDao = a(SearchHistory.class);
                }
            }
        }
        return noteDao;
    }

    @Override
    public void a(SQLiteDatabase db, c_2 connectionSource, int oldVersion, int newVersion) {
        if (oldVersion == 1) {
            try {
                f_2.c(connectionSource, ReadRecord.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
}
