/*
 * Stores and reads print history rows in SQLite through a Room database handle. The constructor
 * builds two statement adapters once, and each turns an entity into bound parameters: one inserts
 * or replaces a whole row, the other deletes a row by id. Each write runs inside a
 * begin/success/end transaction, so a failure rolls back. Each read copies every cursor row into a
 * new entity through one shared converter, then closes the cursor and releases the statement, even
 * when an error is thrown.
 */
package com.landarix.document.database.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.landarix.document.database.entity.PrintHistoryEntity;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PrintHistoryDao_Impl implements PrintHistoryDao {
  // Database that owns the connection; all four operations run through it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfPrintHistoryEntity;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPrintHistoryEntity;

  public PrintHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPrintHistoryEntity = new EntityInsertionAdapter<PrintHistoryEntity>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) sends NULL instead of 0, so an entity whose id was never set is not written
        // with id 0. If the row conflicts with an existing one, OR REPLACE deletes that row and
        // inserts this one instead of failing.
        return "INSERT OR REPLACE INTO `PrintHistoryEntity`(`id`,`name`,`imgPath`,`phone`,`date`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PrintHistoryEntity value) {
        // The parameter order must match the column list above: id, name, imgPath, phone, date.
        stmt.bindLong(1, value.id);
        // A null string is bound as SQL NULL on purpose, because bindString rejects null.
        if (value.name == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.name);
        }
        if (value.imgPath == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.imgPath);
        }
        if (value.phone == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.phone);
        }
        stmt.bindLong(5, value.date);
      }
    };
    this.__deletionAdapterOfPrintHistoryEntity = new EntityDeletionOrUpdateAdapter<PrintHistoryEntity>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id alone; the other fields of the passed entity are ignored.
        return "DELETE FROM `PrintHistoryEntity` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PrintHistoryEntity value) {
        stmt.bindLong(1, value.id);
      }
    };
  }

  @Override
  public long insert(PrintHistoryEntity entry) {
    // endTransaction in finally commits only if setTransactionSuccessful was reached; otherwise
    // the insert is rolled back and the exception propagates.
    __db.beginTransaction();
    try {
      // Returns the row id that SQLite reports for the inserted row.
      long _result = __insertionAdapterOfPrintHistoryEntity.insertAndReturnId(entry);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(List<PrintHistoryEntity> list) {
    __db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple runs the delete once per entity and sums the changed-row counts, so ids
      // that are already gone add 0. Example: three entities, one already deleted, give 2. The
      // whole list shares one transaction, so an exception undoes every delete in it.
      _total += __deletionAdapterOfPrintHistoryEntity.handleMultiple(list);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PrintHistoryEntity> queryAll() {
    // There is no ORDER BY, so rows come back in whatever order SQLite returns them.
    final String _sql = "select * from PrintHistoryEntity";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _sqliteCursor = __db.query(_statement);
    try {
      // The cursor count sizes the list up front; an empty table gives an empty list, not null.
      final List<PrintHistoryEntity> _result = new ArrayList<PrintHistoryEntity>(_sqliteCursor.getCount());
      while(_sqliteCursor.moveToNext()) {
        _result.add(__entityCursorConverter_comLandarixDocumentDatabaseEntityPrintHistoryEntity(_sqliteCursor));
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled statement in finally stops both from leaking
      // if conversion throws.
      _sqliteCursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PrintHistoryEntity> queryByPhone(String phone) {
    // Results are sorted by the date field, largest first.
    final String _sql = "select * from PrintHistoryEntity where phone=? order by date desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    // A null phone is bound as NULL. In SQL phone=NULL is never true, so a null argument returns
    // an empty list, even when some rows have a null phone.
    if (phone == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, phone);
    }
    final Cursor _sqliteCursor = __db.query(_statement);
    try {
      final List<PrintHistoryEntity> _result = new ArrayList<PrintHistoryEntity>(_sqliteCursor.getCount());
      while(_sqliteCursor.moveToNext()) {
        _result.add(__entityCursorConverter_comLandarixDocumentDatabaseEntityPrintHistoryEntity(_sqliteCursor));
      }
      return _result;
    } finally {
      _sqliteCursor.close();
      _statement.release();
    }
  }

  // Builds one entity from the cursor's current row. Columns are looked up by name on each call. A
  // column missing from the result (index -1) is skipped, and its field keeps the no-arg
  // constructor default of 0 or null.
  private PrintHistoryEntity __entityCursorConverter_comLandarixDocumentDatabaseEntityPrintHistoryEntity(
      Cursor cursor) {
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfName = cursor.getColumnIndex("name");
    final int _cursorIndexOfImgPath = cursor.getColumnIndex("imgPath");
    final int _cursorIndexOfPhone = cursor.getColumnIndex("phone");
    final int _cursorIndexOfDate = cursor.getColumnIndex("date");
    final PrintHistoryEntity _entity;
    _entity = new PrintHistoryEntity();
    if (_cursorIndexOfId != -1) {
      final long _tmpId;
      _tmpId = cursor.getLong(_cursorIndexOfId);
      _entity.id = _tmpId;
    }
    if (_cursorIndexOfName != -1) {
      final String _tmpName;
      _tmpName = cursor.getString(_cursorIndexOfName);
      _entity.name = _tmpName;
    }
    if (_cursorIndexOfImgPath != -1) {
      final String _tmpImgPath;
      _tmpImgPath = cursor.getString(_cursorIndexOfImgPath);
      _entity.imgPath = _tmpImgPath;
    }
    if (_cursorIndexOfPhone != -1) {
      final String _tmpPhone;
      _tmpPhone = cursor.getString(_cursorIndexOfPhone);
      _entity.phone = _tmpPhone;
    }
    if (_cursorIndexOfDate != -1) {
      final long _tmpDate;
      _tmpDate = cursor.getLong(_cursorIndexOfDate);
      _entity.date = _tmpDate;
    }
    return _entity;
  }
}
