/*
 * Provides one process-wide SQLite helper that creates the five entity tables and hands out
 * ORMLite DAOs keyed by String ids. It is built lazily from ApplicationX.getInstance().
 * Repositories in this package call getInstance() and then one of the package-private DAO getters.
 * The first getter call for an entity builds its DAO under a class-wide lock, and later calls
 * reuse the cached field. Schema version 2 adds the read-record table to databases created at
 * version 1.
 */
package com.belvira.modules.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import com.belvira.modules.model.Book;
import com.belvira.modules.model.BookShelfItem;
import com.belvira.modules.model.ReadProgress;
import com.belvira.modules.model.ReadRecord;
import com.belvira.modules.model.SearchHistory;
import com.belvira.reader.common.ApplicationX;

import java.sql.SQLException;

/** SQLite 数据库入口。 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    /**
     * Volatile so that the double-checked locking in getInstance() publishes a fully constructed
     * helper to other threads. Each DAO field below is volatile for the same reason.
     */
    private static volatile DatabaseHelper instance = null;
    private volatile Dao<BookShelfItem, String> actionDao;
    private volatile Dao<Book, String> bookDao;
    private volatile Dao<ReadProgress, String> progressDao;
    private volatile Dao<SearchHistory, String> searchHistoryDao;
    private volatile Dao<ReadRecord, String> readLogDao;

    private DatabaseHelper(Context context) {
        // Database name and schema version 2. A database file still at version 1 goes through
        // onUpgrade when it is first opened.
        super(context, "YUYUE.DATABASE", null, 2);
    }

    public static DatabaseHelper getInstance() {
        // Checked once without the lock for speed, and again inside it, so two threads racing here
        // never build two helpers.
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
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // Each table gets its own try block, so a failure on one is printed and the remaining
        // tables are still attempted. createTableIfNotExists makes a repeated run harmless.
        try {
            TableUtils.createTableIfNotExists(connectionSource, ReadProgress.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            TableUtils.createTableIfNotExists(connectionSource, Book.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            TableUtils.createTableIfNotExists(connectionSource, BookShelfItem.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            TableUtils.createTableIfNotExists(connectionSource, SearchHistory.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

        try {
            TableUtils.createTableIfNotExists(connectionSource, ReadRecord.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same double-checked pattern as getInstance(). The lock is the class object, which
     * all five getters and getInstance() share, so building one DAO briefly blocks the others.
     * getDao may throw SQLException, which the calling repositories catch.
     */
    Dao<Book, String> getBookDao() throws SQLException {
        if (bookDao == null) {
            synchronized (DatabaseHelper.class) {
                if (bookDao == null) {
                    bookDao = getDao(Book.class);
                }
            }
        }
        return bookDao;
    }

    Dao<BookShelfItem, String> getActionDao() throws SQLException {
        if (actionDao == null) {
            synchronized (DatabaseHelper.class) {
                if (actionDao == null) {
                    actionDao = getDao(BookShelfItem.class);
                }
            }
        }
        return actionDao;
    }

    Dao<ReadRecord, String> getReadLogDao() throws SQLException {
        if (readLogDao == null) {
            synchronized (DatabaseHelper.class) {
                if (readLogDao == null) {
                    readLogDao = getDao(ReadRecord.class);
                }
            }
        }
        return readLogDao;
    }

    Dao<ReadProgress, String> getProgressDao() throws SQLException {
        if (progressDao == null) {
            synchronized (DatabaseHelper.class) {
                if (progressDao == null) {
                    progressDao = getDao(ReadProgress.class);
                }
            }
        }
        return progressDao;
    }

    Dao<SearchHistory, String> getSearchHistoryDao() throws SQLException {
        if (searchHistoryDao == null) {
            synchronized (DatabaseHelper.class) {
                if (searchHistoryDao == null) {
                    searchHistoryDao = getDao(SearchHistory.class);
                }
            }
        }
        return searchHistoryDao;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Only the step from version 1 is handled: such a database gets the ReadRecord table and
        // its existing tables are left unchanged. Any other old version gets no change here.
        if (oldVersion == 1) {
            try {
                TableUtils.createTableIfNotExists(connectionSource, ReadRecord.class);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
}
