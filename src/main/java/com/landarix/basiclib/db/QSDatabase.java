/*
 * Provides a second, separate Room database in the file named by DB_NAME, created lazily as one
 * process-wide instance; its only accessor returns the printer-history DAO. No migrations are
 * registered, so a file at an older schema version has its tables dropped and recreated,
 * discarding the stored history.
 */
package com.landarix.basiclib.db;

import android.content.Context;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.landarix.basiclib.db.dao.PrinterHistoryDao;

public abstract class QSDatabase extends RoomDatabase {

    public static final String DB_NAME = "qs.db";

    private static volatile QSDatabase INSTANCE;

    /**
     * Uses the same double-checked locking as AppDatabase: the volatile field plus the second null
     * check under the lock give one instance per process, built on the application context.
     */
    public static QSDatabase getInstance(Context context) {
        if (INSTANCE == null) {
            synchronized (QSDatabase.class) {
                if (INSTANCE == null) {
                    INSTANCE = Room.databaseBuilder(context.getApplicationContext(), QSDatabase.class, DB_NAME)
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return INSTANCE;
    }

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
        return null;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        return null;
    }

    @Override
    public void clearAllTables() {

    }
    public abstract PrinterHistoryDao printHistoryDao();
}
