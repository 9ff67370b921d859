/*
 * Keeps printer aliases keyed by MAC in the Printer table. insert stores a pair with
 * insert-or-replace inside a transaction. getAll converts every row through a private converter,
 * and getAlias reads only the alias column for one MAC. Both reads use pooled queries and close
 * their cursors in finally.
 */
package com.landarix.basiclib.db.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.landarix.basiclib.db.table.PrinterDo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class PrinterDao_Impl implements PrinterDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfPrinterDo;

  public PrinterDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfPrinterDo = new EntityInsertionAdapter<PrinterDo>(__db) {
      @Override
      public String createQuery() {
        // There is no id column. With OR REPLACE, a row that conflicts on a unique constraint is
        // deleted and this one is inserted, so saving again updates the alias instead of throwing.
        return "INSERT OR REPLACE INTO `Printer`(`Mac`,`Alias`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, PrinterDo value) {
        if (value.mac == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.mac);
        }
        if (value.alias == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.alias);
        }
      }
    };
  }

  @Override
  public void insert(PrinterDo printerDo) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfPrinterDo.insert(printerDo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<PrinterDo> getAll() {
    final String _sql = "Select * from Printer";
    // The query takes no arguments, so the pooled query is acquired with zero bind slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<PrinterDo> _result = new ArrayList<PrinterDo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final PrinterDo _item;
        _item = __entityCursorConverter_comLandarixBasiclibDbTablePrinterDo(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public String getAlias(String mac) {
    // Only the Alias column is selected, so the result is read at column index 0 rather than by
    // name.
    final String _sql = "Select Alias from Printer where Mac = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (mac == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, mac);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final String _result;
      // Returns the alias from the first matching row. It returns null when no row matches, or
      // when the mac is null, since = NULL never matches.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getString(0);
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
   * Each field reads as null when its column is absent; PrinterDo is built from both values
   * directly.
   */
  private PrinterDo __entityCursorConverter_comLandarixBasiclibDbTablePrinterDo(Cursor cursor) {
    final int _columnIndexOfMac = cursor.getColumnIndex("Mac");
    final int _columnIndexOfAlias = cursor.getColumnIndex("Alias");
    final String _tmpMac;
    if (_columnIndexOfMac == -1) {
      _tmpMac = null;
    } else {
      _tmpMac = cursor.getString(_columnIndexOfMac);
    }
    final String _tmpAlias;
    if (_columnIndexOfAlias == -1) {
      _tmpAlias = null;
    } else {
      _tmpAlias = cursor.getString(_columnIndexOfAlias);
    }
    final PrinterDo _entity = new PrinterDo(_tmpMac,_tmpAlias);
    return _entity;
  }
}
