/*
 * Stores print settings in the PrintParam table, keyed by module id and printer model. The
 * constructor builds an insert-or-replace adapter and an update adapter on the shared database.
 * Both writes run inside transactions. get fetches at most one row through a pooled query and
 * converts it with a private converter that fills defaults for any missing columns.
 */
package com.landarix.basiclib.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.landarix.basiclib.db.table.PrintParamDo;

@SuppressWarnings("unchecked")
public final class PrintParamDao_Impl implements PrintParamDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfPrintParamDo;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfPrintParamDo;

  public PrintParamDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPrintParamDo = new EntityInsertionAdapter<PrintParamDo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into an auto-assigned id; with OR REPLACE, a row that
        // conflicts on a unique key is replaced.
        return "INSERT OR REPLACE INTO `PrintParam`(`id`,`Module_ID`,`Printer_Model`,`Paper_Type`,`Paper_Width`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PrintParamDo value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.moduleId);
        if (value.printerModel == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.printerModel);
        }
        stmt.bindLong(4, value.paperType);
        stmt.bindDouble(5, value.paperWidth);
      }
    };
    this.__updateAdapterOfPrintParamDo = new EntityDeletionOrUpdateAdapter<PrintParamDo>(__db) {
      @Override
      public String createQuery() {
        // Every column is set, including id, but the same id is bound to both SET and WHERE, so
        // the key stays unchanged. If no row has that id, nothing is updated. A constraint
        // conflict aborts the update and throws.
        return "UPDATE OR ABORT `PrintParam` SET `id` = ?,`Module_ID` = ?,`Printer_Model` = ?,`Paper_Type` = ?,`Paper_Width` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PrintParamDo value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.moduleId);
        if (value.printerModel == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.printerModel);
        }
        stmt.bindLong(4, value.paperType);
        stmt.bindDouble(5, value.paperWidth);
        // Slot 6 is the WHERE id, which selects the row that was stored under this id.
        stmt.bindLong(6, value.id);
      }
    };
  }

  @Override
  public long insert(PrintParamDo printParamDo) {
    long _result = 0;
    __db.beginTransaction();
    try {
      _result = __insertionAdapterOfPrintParamDo.insertAndReturnId(printParamDo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _result;
  }

  @Override
  public void update(PrintParamDo printParamDo) {
    __db.beginTransaction();
    try {
      // Applies the single-row update inside the transaction; failure rolls it back.
      __updateAdapterOfPrintParamDo.handle(printParamDo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public PrintParamDo get(int moduleID, String model) {
    // LIMIT 1 returns at most one row even if several rows share the same module and model.
    final String _sql = "SELECT * FROM PrintParam WHERE Module_ID=? AND Printer_Model=? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, moduleID);
    _argIndex = 2;
    // A null model binds NULL, which never matches Printer_Model = ?, so a null model always
    // returns null.
    if (model == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, model);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final PrintParamDo _result;
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comLandarixBasiclibDbTablePrintParamDo(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * A missing column yields 0 for numeric fields and null for the model. id is set only when its
   * column exists, and it is read as an int.
   */
  private PrintParamDo __entityCursorConverter_comLandarixBasiclibDbTablePrintParamDo(Cursor cursor) {
    final int _columnIndexOfId = cursor.getColumnIndex("id");
    final int _columnIndexOfModuleId = cursor.getColumnIndex("Module_ID");
    final int _columnIndexOfPrinterModel = cursor.getColumnIndex("Printer_Model");
    final int _columnIndexOfPaperType = cursor.getColumnIndex("Paper_Type");
    final int _columnIndexOfPaperWidth = cursor.getColumnIndex("Paper_Width");
    final int _tmpModuleId;
    if (_columnIndexOfModuleId == -1) {
      _tmpModuleId = 0;
    } else {
      _tmpModuleId = cursor.getInt(_columnIndexOfModuleId);
    }
    final String _tmpPrinterModel;
    if (_columnIndexOfPrinterModel == -1) {
      _tmpPrinterModel = null;
    } else {
      _tmpPrinterModel = cursor.getString(_columnIndexOfPrinterModel);
    }
    final int _tmpPaperType;
    if (_columnIndexOfPaperType == -1) {
      _tmpPaperType = 0;
    } else {
      _tmpPaperType = cursor.getInt(_columnIndexOfPaperType);
    }
    final float _tmpPaperWidth;
    if (_columnIndexOfPaperWidth == -1) {
      _tmpPaperWidth = 0f;
    } else {
      _tmpPaperWidth = cursor.getFloat(_columnIndexOfPaperWidth);
    }
    final PrintParamDo _entity = new PrintParamDo(_tmpModuleId,_tmpPrinterModel,_tmpPaperType,_tmpPaperWidth);
    if (_columnIndexOfId != -1) {
      _entity.id = cursor.getInt(_columnIndexOfId);
    }
    return _entity;
  }
}
