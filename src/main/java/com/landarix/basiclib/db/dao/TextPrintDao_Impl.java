/*
 * Maps TextPrintDo objects to rows of the TextPrint table and back, implementing TextPrintDao on
 * one RoomDatabase. The constructor builds three statement adapters: insert, delete by id, and
 * full-row update. Each adapter binds the object's fields to numbered placeholders. Every write
 * method wraps its adapter call in a transaction that is committed only if the call returns
 * normally. The two reads run a pooled query, turn each cursor row into a TextPrintDo through one
 * shared converter, and always close the cursor and release the query afterwards.
 */
package com.landarix.basiclib.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.landarix.basiclib.db.table.TextPrintDo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class TextPrintDao_Impl implements TextPrintDao {
  /**
   * Every transaction, adapter and cursor in this class is tied to this database.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfTextPrintDo;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTextPrintDo;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTextPrintDo;

  public TextPrintDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The placeholder numbers in bind must follow the column list in the SQL: fifteen values, from
    // id at 1 to updateTime at 15.
    this.__insertionAdapterOfTextPrintDo = new EntityInsertionAdapter<TextPrintDo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so a new object with id 0 does not store the
        // key 0 and SQLite can assign a rowid for an integer primary key. OR ABORT makes a
        // constraint conflict throw instead of replacing the existing row.
        return "INSERT OR ABORT INTO `TextPrint`(`id`,`type`,`orientation`,`text`,`paperWidth`,`pageLengths`,`pageName`,`pageWidth`,`align`,`isBold`,`isUnderline`,`isItalic`,`textSize`,`typefaceId`,`updateTime`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TextPrintDo value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.type);
        stmt.bindLong(3, value.orientation);
        // text, pageLengths and pageName may be null, and a null is stored as SQL NULL rather than
        // as a string.
        if (value.text == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.text);
        }
        stmt.bindLong(5, value.paperWidth);
        if (value.pageLengths == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.pageLengths);
        }
        if (value.pageName == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.pageName);
        }
        stmt.bindLong(8, value.pageWidth);
        stmt.bindLong(9, value.align);
        // SQLite has no separate boolean storage, so each flag is stored as an integer; isBold
        // true binds 1 and false binds 0.
        final int _tmp;
        _tmp = value.isBold ? 1 : 0;
        stmt.bindLong(10, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isUnderline ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isItalic ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        stmt.bindLong(13, value.textSize);
        stmt.bindLong(14, value.typefaceId);
        stmt.bindLong(15, value.updateTime);
      }
    };
    // Deletes match on id alone, so the other fields of the passed object play no part, and an id
    // with no row deletes nothing.
    this.__deletionAdapterOfTextPrintDo = new EntityDeletionOrUpdateAdapter<TextPrintDo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `TextPrint` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TextPrintDo value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfTextPrintDo = new EntityDeletionOrUpdateAdapter<TextPrintDo>(__db) {
      @Override
      public String createQuery() {
        // Every column, id included, is rewritten from the object; the target row is chosen by the
        // same id, bound again as parameter 16.
        return "UPDATE OR ABORT `TextPrint` SET `id` = ?,`type` = ?,`orientation` = ?,`text` = ?,`paperWidth` = ?,`pageLengths` = ?,`pageName` = ?,`pageWidth` = ?,`align` = ?,`isBold` = ?,`isUnderline` = ?,`isItalic` = ?,`textSize` = ?,`typefaceId` = ?,`updateTime` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TextPrintDo value) {
        stmt.bindLong(1, value.id);
        stmt.bindLong(2, value.type);
        stmt.bindLong(3, value.orientation);
        if (value.text == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.text);
        }
        stmt.bindLong(5, value.paperWidth);
        if (value.pageLengths == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.pageLengths);
        }
        if (value.pageName == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.pageName);
        }
        stmt.bindLong(8, value.pageWidth);
        stmt.bindLong(9, value.align);
        final int _tmp;
        _tmp = value.isBold ? 1 : 0;
        stmt.bindLong(10, _tmp);
        final int _tmp_1;
        _tmp_1 = value.isUnderline ? 1 : 0;
        stmt.bindLong(11, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.isItalic ? 1 : 0;
        stmt.bindLong(12, _tmp_2);
        stmt.bindLong(13, value.textSize);
        stmt.bindLong(14, value.typefaceId);
        stmt.bindLong(15, value.updateTime);
        // Parameter 16 is the WHERE key: with id 7 the statement becomes SET id = 7 ... WHERE id =
        // 7, so the key stays the same.
        stmt.bindLong(16, value.id);
      }
    };
  }

  /**
   * Returns the rowid of the new row, taken from insertAndReturnId. If the insert throws,
   * setTransactionSuccessful is skipped and endTransaction rolls the insert back.
   */
  @Override
  public long insert(TextPrintDo textPrintDo) {
    long _result;
    __db.beginTransaction();
    try {
      _result = __insertionAdapterOfTextPrintDo.insertAndReturnId(textPrintDo);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * All items are deleted in one transaction, so an exception on any item also undoes the deletes
   * already done for earlier items in the list.
   */
  @Override
  public void delete(List<TextPrintDo> textPrintDoList) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfTextPrintDo.handleMultiple(textPrintDoList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Writes the whole object over the row that has the same id; if no row has that id, nothing
   * changes and no error is raised.
   */
  @Override
  public void update(TextPrintDo textPrintDo) {
    __db.beginTransaction();
    try {
      __updateAdapterOfTextPrintDo.handle(textPrintDo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns the row with the given id, or null when the query finds no row.
   */
  @Override
  public TextPrintDo select(long id) {
    final String _sql = "SELECT * FROM TextPrint WHERE id = ?";
    // The query object comes from a pool, and it is released in the finally block together with
    // the cursor, even when the conversion throws.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _result = __db.query(_statement);
    try {
      final TextPrintDo _item;
      if (_result.moveToFirst()) {
        _item = __entityCursorConverter_comLandarixBasiclibDbTableTextPrintDo(_result);
      } else {
        _item = null;
      }
      return _item;
    } finally {
      _result.close();
      _statement.release();
    }
  }

  /**
   * Returns the rows of one type, newest updateTime first, and leaves out rows whose id is 0 or
   * less. When nothing matches, the result is an empty list, never null.
   */
  @Override
  public List<TextPrintDo> selectByType(int type) {
    final String _sql = "SELECT * FROM TextPrint WHERE type = ? AND id > 0 ORDER BY updateTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    final Cursor _result = __db.query(_statement);
    try {
      // The list is sized to the cursor's row count so it does not have to grow while it is
      // filled.
      final List<TextPrintDo> _result_1 = new ArrayList<TextPrintDo>(_result.getCount());
      while(_result.moveToNext()) {
        final TextPrintDo _item;
        _item = __entityCursorConverter_comLandarixBasiclibDbTableTextPrintDo(_result);
        _result_1.add(_item);
      }
      return _result_1;
    } finally {
      _result.close();
      _statement.release();
    }
  }

  /**
   * Builds one TextPrintDo from the cursor's current row; the caller must already have moved the
   * cursor onto a row.
   */
  private TextPrintDo __entityCursorConverter_comLandarixBasiclibDbTableTextPrintDo(
      Cursor cursor) {
    // getColumnIndex gives -1 for a column the cursor does not have, and such fields keep whatever
    // value the no-argument constructor set.
    final int idIndex = cursor.getColumnIndex("id");
    final int typeIndex = cursor.getColumnIndex("type");
    final int orientationIndex = cursor.getColumnIndex("orientation");
    final int textIndex = cursor.getColumnIndex("text");
    final int paperWidthIndex = cursor.getColumnIndex("paperWidth");
    final int pageLengthsIndex = cursor.getColumnIndex("pageLengths");
    final int pageNameIndex = cursor.getColumnIndex("pageName");
    final int pageWidthIndex = cursor.getColumnIndex("pageWidth");
    final int alignIndex = cursor.getColumnIndex("align");
    final int isBoldIndex = cursor.getColumnIndex("isBold");
    final int isUnderlineIndex = cursor.getColumnIndex("isUnderline");
    final int isItalicIndex = cursor.getColumnIndex("isItalic");
    final int textSizeIndex = cursor.getColumnIndex("textSize");
    final int typefaceIdIndex = cursor.getColumnIndex("typefaceId");
    final int updateTimeIndex = cursor.getColumnIndex("updateTime");
    final TextPrintDo tpd = new TextPrintDo();
    if (idIndex != -1) {
      final long _tmp;
      _tmp = cursor.getLong(idIndex);
      tpd.id = _tmp;
    }
    if (typeIndex != -1) {
      final int _tmp_1;
      _tmp_1 = cursor.getInt(typeIndex);
      tpd.type = _tmp_1;
    }
    if (orientationIndex != -1) {
      final int _tmp_2;
      _tmp_2 = cursor.getInt(orientationIndex);
      tpd.orientation = _tmp_2;
    }
    if (textIndex != -1) {
      final String _tmp_3;
      _tmp_3 = cursor.getString(textIndex);
      tpd.text = _tmp_3;
    }
    if (paperWidthIndex != -1) {
      final int _tmp_4;
      _tmp_4 = cursor.getInt(paperWidthIndex);
      tpd.paperWidth = _tmp_4;
    }
    if (pageLengthsIndex != -1) {
      final String _tmp_5;
      _tmp_5 = cursor.getString(pageLengthsIndex);
      tpd.pageLengths = _tmp_5;
    }
    if (pageNameIndex != -1) {
      final String _tmp_6;
      _tmp_6 = cursor.getString(pageNameIndex);
      tpd.pageName = _tmp_6;
    }
    if (pageWidthIndex != -1) {
      final int _tmp_7;
      _tmp_7 = cursor.getInt(pageWidthIndex);
      tpd.pageWidth = _tmp_7;
    }
    if (alignIndex != -1) {
      final int _tmp_8;
      _tmp_8 = cursor.getInt(alignIndex);
      tpd.align = _tmp_8;
    }
    // Flags are read back as integer != 0, so a stored 1, or any other nonzero value, gives true
    // and 0 gives false.
    if (isBoldIndex != -1) {
      final boolean _tmp_9;
      final int _tmp_10;
      _tmp_10 = cursor.getInt(isBoldIndex);
      _tmp_9 = _tmp_10 != 0;
      tpd.isBold = _tmp_9;
    }
    if (isUnderlineIndex != -1) {
      final boolean _tmp_11;
      final int _tmp_12;
      _tmp_12 = cursor.getInt(isUnderlineIndex);
      _tmp_11 = _tmp_12 != 0;
      tpd.isUnderline = _tmp_11;
    }
    if (isItalicIndex != -1) {
      final boolean _tmp_13;
      final int _tmp_14;
      _tmp_14 = cursor.getInt(isItalicIndex);
      _tmp_13 = _tmp_14 != 0;
      tpd.isItalic = _tmp_13;
    }
    if (textSizeIndex != -1) {
      final int _tmp_15;
      _tmp_15 = cursor.getInt(textSizeIndex);
      tpd.textSize = _tmp_15;
    }
    if (typefaceIdIndex != -1) {
      // typefaceId, like id and updateTime, is read with getLong, matching the bindLong used when
      // the row is written.
      final long _tmp_16;
      _tmp_16 = cursor.getLong(typefaceIdIndex);
      tpd.typefaceId = _tmp_16;
    }
    if (updateTimeIndex != -1) {
      final long _tmp_17;
      _tmp_17 = cursor.getLong(updateTimeIndex);
      tpd.updateTime = _tmp_17;
    }
    return tpd;
  }
}
