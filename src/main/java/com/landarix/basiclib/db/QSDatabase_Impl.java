/*
 * Builds the SQLite open helper for a Room database that holds one table, PrintHistoryModel, and
 * hands out its DAO. The open-helper delegate creates or drops that table, runs any registered
 * callbacks on create and open, and checks the live table against an expected column layout after
 * a migration. On a mismatch it fails and reports both layouts. The invalidation tracker watches
 * the same table, clearAllTables empties it, and printHistoryDao lazily builds one shared DAO. The
 * table name must match across the create, drop, validate, tracker and delete statements.
 */
package com.landarix.basiclib.db;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.landarix.basiclib.db.dao.PrinterHistoryDao;
import com.landarix.basiclib.db.dao.PrinterHistoryDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

@SuppressWarnings("unchecked")
public final class QSDatabase_Impl extends QSDatabase {
    /**
     * Volatile so the unlocked null check in printHistoryDao sees a fully built instance written
     * by another thread.
     */
    private volatile PrinterHistoryDao _printerHistoryDao;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The first hash passed after the delegate must equal the one written into
        // room_master_table in createAllTables, because RoomOpenHelper compares the stored hash on
        // open.
        final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase database) {
                // Column types and nullability here must agree with the expected TableInfo in
                // validateMigration; imgSelectJson and deviceModel are the only nullable columns.
                database.execSQL("CREATE TABLE IF NOT EXISTS `PrintHistoryModel` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `createTime` INTEGER NOT NULL, `funcType` INTEGER NOT NULL, `paperType` INTEGER NOT NULL, `paperSizeType` INTEGER NOT NULL, `imgJson` TEXT NOT NULL, `imgSelectJson` TEXT, `editWidth` REAL NOT NULL, `editHeight` REAL NOT NULL, `offsetWidth` REAL NOT NULL, `offsetHeight` REAL NOT NULL, `deviceModel` TEXT, `imgCount` INTEGER NOT NULL)");
                database.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row keyed by id 42, so running this again
                // overwrites the stored hash rather than adding a row.
                database.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"fe1351771da60ab5c155f34b8c26fe00\")");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase database) {
                // Drops only the data table; room_master_table stays in place.
                database.execSQL("DROP TABLE IF EXISTS `PrintHistoryModel`");
            }

            @Override
            protected void onCreate(SupportSQLiteDatabase database) {
                // mCallbacks is null when no callbacks were registered; otherwise each callback is
                // invoked in list order.
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onCreate(database);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase database) {
                // mDatabase is set before the invalidation tracker is initialised and before
                // callbacks run, so both work against the open database.
                mDatabase = database;
                internalInitInvalidationTracker(database);
                if (mCallbacks != null) {
                    for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
                        mCallbacks.get(_i).onOpen(database);
                    }
                }
            }

            @Override
            protected void validateMigration(SupportSQLiteDatabase database) {
                // The last Column argument is the primary-key position: 1 for id and 0 for every
                // other column; the capacity 13 matches the 13 columns.
                final HashMap<String, TableInfo.Column> _columnsPrintHistoryModel = new HashMap<String, TableInfo.Column>(13);
                _columnsPrintHistoryModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
                _columnsPrintHistoryModel.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0));
                _columnsPrintHistoryModel.put("funcType", new TableInfo.Column("funcType", "INTEGER", true, 0));
                _columnsPrintHistoryModel.put("paperType", new TableInfo.Column("paperType", "INTEGER", true, 0));
                _columnsPrintHistoryModel.put("paperSizeType", new TableInfo.Column("paperSizeType", "INTEGER", true, 0));
                _columnsPrintHistoryModel.put("imgJson", new TableInfo.Column("imgJson", "TEXT", true, 0));
                _columnsPrintHistoryModel.put("imgSelectJson", new TableInfo.Column("imgSelectJson", "TEXT", false, 0));
                _columnsPrintHistoryModel.put("editWidth", new TableInfo.Column("editWidth", "REAL", true, 0));
                _columnsPrintHistoryModel.put("editHeight", new TableInfo.Column("editHeight", "REAL", true, 0));
                _columnsPrintHistoryModel.put("offsetWidth", new TableInfo.Column("offsetWidth", "REAL", true, 0));
                _columnsPrintHistoryModel.put("offsetHeight", new TableInfo.Column("offsetHeight", "REAL", true, 0));
                _columnsPrintHistoryModel.put("deviceModel", new TableInfo.Column("deviceModel", "TEXT", false, 0));
                _columnsPrintHistoryModel.put("imgCount", new TableInfo.Column("imgCount", "INTEGER", true, 0));
                final HashSet<TableInfo.ForeignKey> _foreignKeysPrintHistoryModel = new HashSet<TableInfo.ForeignKey>(0);
                final HashSet<TableInfo.Index> _indicesPrintHistoryModel = new HashSet<TableInfo.Index>(0);
                final TableInfo _infoPrintHistoryModel = new TableInfo("PrintHistoryModel", _columnsPrintHistoryModel, _foreignKeysPrintHistoryModel, _indicesPrintHistoryModel);
                // TableInfo equality compares columns, foreign keys and indices, so an added
                // column, a changed type or a changed nullability all throw below.
                final TableInfo _existingPrintHistoryModel = TableInfo.read(database, "PrintHistoryModel");
                if (!_infoPrintHistoryModel.equals(_existingPrintHistoryModel)) {
                    throw new IllegalStateException("Migration didn't properly handle PrintHistoryModel(com.landarix.basiclib.db.table.history.PrintHistoryModel).\n"
                            + " Expected:\n" + _infoPrintHistoryModel + "\n"
                            + " Found:\n" + _existingPrintHistoryModel);
                }
            }
        }, "fe1351771da60ab5c155f34b8c26fe00", "c36e877de048504e854a4272c0944b47");
        // The database file name comes from the Room configuration; a null name gives an in-memory
        // database.
        final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openCallback).build();
        final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
        return _helper;
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // Observers are notified only for changes to PrintHistoryModel.
        return new InvalidationTracker(this, "PrintHistoryModel");
    }

    @Override
    public void clearAllTables() {
        // Throws on the main thread, since the delete, checkpoint and VACUUM all block.
        super.assertNotMainThread();
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            // Removes every row but keeps the table; with AUTOINCREMENT, new ids continue past the
            // old maximum.
            _db.execSQL("DELETE FROM `PrintHistoryModel`");
            super.setTransactionSuccessful();
        } finally {
            // endTransaction sits in finally so a failed delete rolls back. VACUUM cannot run
            // inside a transaction, so it is skipped when this call is nested in an outer one.
            super.endTransaction();
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    @Override
    public PrinterHistoryDao printHistoryDao() {
        // Fast path without the lock once the DAO exists; the second check inside the lock stops
        // two threads from each building one.
        if (_printerHistoryDao != null) {
            return _printerHistoryDao;
        } else {
            synchronized (this) {
                if(_printerHistoryDao == null) {
                    _printerHistoryDao = new PrinterHistoryDao_Impl(this);
                }
                return _printerHistoryDao;
            }
        }
    }
}
