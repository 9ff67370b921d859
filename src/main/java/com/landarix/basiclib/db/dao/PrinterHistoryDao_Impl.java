/*
 * Room data access for print history rows: the constructor builds an insert adapter and a
 * delete-by-id adapter on the shared RoomDatabase. The write methods run those adapters inside a
 * transaction. The read methods run a SELECT, walk the cursor and pass each row to a private
 * converter that copies its columns into a new PrintHistoryModel. Reads return rows newest first
 * by createTime, either the whole table or one LIMIT/OFFSET page.
 */
package com.landarix.basiclib.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.landarix.basiclib.db.table.history.PrintHistoryModel;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PrinterHistoryDao_Impl implements PrinterHistoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfPrintHistoryModel;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfPrintHistoryModel;

  public PrinterHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPrintHistoryModel = new EntityInsertionAdapter<PrintHistoryModel>(__db) {
      @Override
      public String createQuery() {
        // The thirteen placeholders match the column list in order, so bind() must use the same
        // positions. nullif(?, 0) stores an id of 0 as NULL, so a model with no id is not written
        // with key 0. OR REPLACE replaces a row that collides on a unique key, such as an existing
        // id, instead of failing.
        return "INSERT OR REPLACE INTO `PrintHistoryModel`(`id`,`createTime`,`funcType`,`paperType`,`paperSizeType`,`imgJson`,`imgSelectJson`,`editWidth`,`editHeight`,`offsetWidth`,`offsetHeight`,`deviceModel`,`imgCount`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PrintHistoryModel value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.createTime);
        stmt.bindLong(3, value.funcType);
        stmt.bindLong(4, value.paperType);
        stmt.bindLong(5, value.paperSizeType);
        // bindString does not accept null, so a null string column is bound as SQL NULL and read
        // back later as null.
        if (value.imgJson == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.imgJson);
        }
        if (value.imgSelectJson == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.imgSelectJson);
        }
        // The four size fields are written with bindDouble and read back with getFloat, so a float
        // such as 12.5 round-trips unchanged.
        stmt.bindDouble(8, value.editWidth);
        stmt.bindDouble(9, value.editHeight);
        stmt.bindDouble(10, value.offsetWidth);
        stmt.bindDouble(11, value.offsetHeight);
        if (value.deviceModel == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.deviceModel);
        }
        stmt.bindLong(13, value.imgCount);
      }
    };
    this.__deletionAdapterOfPrintHistoryModel = new EntityDeletionOrUpdateAdapter<PrintHistoryModel>(__db) {
      @Override
      public String createQuery() {
        // Only the id is used, so a model whose id matches no row deletes nothing, and its other
        // fields are ignored.
        return "DELETE FROM `PrintHistoryModel` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PrintHistoryModel value) {
        stmt.bindLong(1, value.id);
      }
    };
  }

  @Override
  public void insert(PrintHistoryModel printHistoryModel) {
    // If the adapter throws, setTransactionSuccessful is skipped and endTransaction in the finally
    // block rolls the write back. The transaction is ended on every path.
    __db.beginTransaction();
    try {
      __insertionAdapterOfPrintHistoryModel.insert(printHistoryModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(PrintHistoryModel model) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfPrintHistoryModel.handle(model);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delete(List<PrintHistoryModel> printHistoryModelList) {
    __db.beginTransaction();
    try {
      // Every deletion in the list shares one transaction, so if any delete throws, none of the
      // list's rows are removed.
      __deletionAdapterOfPrintHistoryModel.handleMultiple(printHistoryModelList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PrintHistoryModel> getAll() {
    // Newest first; rows with equal createTime have no guaranteed relative order.
    final String _sql = "Select * from PrintHistoryModel ORDER BY `createTime` DESC";
    // The statement is taken from Room's pool with zero arguments and is released in the finally
    // block after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // The capacity comes from the row count; an empty table yields an empty list, not null.
      final List<PrintHistoryModel> _result = new ArrayList<PrintHistoryModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PrintHistoryModel _item;
        _item = __entityCursorConverter_comLandarixBasiclibDbTableHistoryPrintHistoryModel(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<PrintHistoryModel> getPageList(int limit, int offset) {
    // LIMIT and OFFSET apply after the sort, so limit 20 with offset 40 returns the 41st to 60th
    // newest rows. An offset past the end gives an empty list, and in SQLite a negative limit
    // means no upper bound.
    final String _sql = "Select * from PrintHistoryModel ORDER BY `createTime` DESC LIMIT ? OFFSET ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // Placeholders are numbered from 1 in the order they appear in the SQL; swapping limit and
    // offset would return a different page without any error.
    _statement.bindLong(_argIndex, limit);
    _argIndex = 2;
    _statement.bindLong(_argIndex, offset);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<PrintHistoryModel> _result = new ArrayList<PrintHistoryModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PrintHistoryModel _item;
        _item = __entityCursorConverter_comLandarixBasiclibDbTableHistoryPrintHistoryModel(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private PrintHistoryModel __entityCursorConverter_comLandarixBasiclibDbTableHistoryPrintHistoryModel(
      Cursor cursor) {
    // getColumnIndex returns -1 for a column the cursor lacks. Each field is assigned only when
    // its column exists; otherwise it keeps the value the PrintHistoryModel constructor gave it.
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfCreateTime = cursor.getColumnIndex("createTime");
    final int _cursorIndexOfFuncType = cursor.getColumnIndex("funcType");
    final int _cursorIndexOfPaperType = cursor.getColumnIndex("paperType");
    final int _cursorIndexOfPaperSizeType = cursor.getColumnIndex("paperSizeType");
    final int _cursorIndexOfImgJson = cursor.getColumnIndex("imgJson");
    final int _cursorIndexOfImgSelectJson = cursor.getColumnIndex("imgSelectJson");
    final int _cursorIndexOfEditWidth = cursor.getColumnIndex("editWidth");
    final int _cursorIndexOfEditHeight = cursor.getColumnIndex("editHeight");
    final int _cursorIndexOfOffsetWidth = cursor.getColumnIndex("offsetWidth");
    final int _cursorIndexOfOffsetHeight = cursor.getColumnIndex("offsetHeight");
    final int _cursorIndexOfDeviceModel = cursor.getColumnIndex("deviceModel");
    final int _cursorIndexOfImgCount = cursor.getColumnIndex("imgCount");
    final PrintHistoryModel _entity = new PrintHistoryModel();
    if (_cursorIndexOfId != -1) {
      final int _tmp;
      _tmp = cursor.getInt(_cursorIndexOfId);
      _entity.id = _tmp;
    }
    if (_cursorIndexOfCreateTime != -1) {
      final long _tmp_1;
      _tmp_1 = cursor.getLong(_cursorIndexOfCreateTime);
      _entity.createTime = _tmp_1;
    }
    if (_cursorIndexOfFuncType != -1) {
      final int _tmp_2;
      _tmp_2 = cursor.getInt(_cursorIndexOfFuncType);
      _entity.funcType = _tmp_2;
    }
    if (_cursorIndexOfPaperType != -1) {
      final int _tmp_3;
      _tmp_3 = cursor.getInt(_cursorIndexOfPaperType);
      _entity.paperType = _tmp_3;
    }
    if (_cursorIndexOfPaperSizeType != -1) {
      final int _tmp_4;
      _tmp_4 = cursor.getInt(_cursorIndexOfPaperSizeType);
      _entity.paperSizeType = _tmp_4;
    }
    if (_cursorIndexOfImgJson != -1) {
      final String _tmp_5;
      _tmp_5 = cursor.getString(_cursorIndexOfImgJson);
      _entity.imgJson = _tmp_5;
    }
    if (_cursorIndexOfImgSelectJson != -1) {
      final String _tmp_6;
      _tmp_6 = cursor.getString(_cursorIndexOfImgSelectJson);
      _entity.imgSelectJson = _tmp_6;
    }
    if (_cursorIndexOfEditWidth != -1) {
      final float _tmp_7;
      _tmp_7 = cursor.getFloat(_cursorIndexOfEditWidth);
      _entity.editWidth = _tmp_7;
    }
    if (_cursorIndexOfEditHeight != -1) {
      final float _tmp_8;
      _tmp_8 = cursor.getFloat(_cursorIndexOfEditHeight);
      _entity.editHeight = _tmp_8;
    }
    if (_cursorIndexOfOffsetWidth != -1) {
      final float _tmp_9;
      _tmp_9 = cursor.getFloat(_cursorIndexOfOffsetWidth);
      _entity.offsetWidth = _tmp_9;
    }
    if (_cursorIndexOfOffsetHeight != -1) {
      final float _tmp_10;
      _tmp_10 = cursor.getFloat(_cursorIndexOfOffsetHeight);
      _entity.offsetHeight = _tmp_10;
    }
    if (_cursorIndexOfDeviceModel != -1) {
      final String _tmp_11;
      _tmp_11 = cursor.getString(_cursorIndexOfDeviceModel);
      _entity.deviceModel = _tmp_11;
    }
    if (_cursorIndexOfImgCount != -1) {
      final int _tmp_12;
      _tmp_12 = cursor.getInt(_cursorIndexOfImgCount);
      _entity.imgCount = _tmp_12;
    }
    return _entity;
  }
}
