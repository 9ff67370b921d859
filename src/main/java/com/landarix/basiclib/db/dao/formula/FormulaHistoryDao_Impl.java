/*
 * Implements FormulaHistoryDao on a RoomDatabase. The constructor builds one reusable insert
 * adapter and one shared delete statement. insert and deleteAll run their statement inside a
 * transaction. getWordHistory turns each cursor row into a FormulaHistoryDo through
 * entityFromCursor.
 */
package com.landarix.basiclib.db.dao.formula;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.landarix.basiclib.db.table.formula.FormulaHistoryDo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class FormulaHistoryDao_Impl implements FormulaHistoryDao {
  private final RoomDatabase db;

  private final EntityInsertionAdapter insertionAdapter;

  private final SharedSQLiteStatement preparedStmtDeleteAll;

  public FormulaHistoryDao_Impl(RoomDatabase db) {
    this.db = db;
    this.insertionAdapter = new EntityInsertionAdapter<FormulaHistoryDo>(db) {
      @Override
      public String createQuery() {
        // OR IGNORE makes a row that breaks a table constraint be skipped without an error; bind
        // below fills placeholder 1 with word and placeholder 2 with searchTime.
        return "INSERT OR IGNORE INTO `FormulaSearchHistory`(`word`,`searchTime`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, FormulaHistoryDo value) {
        if (value.word == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.word);
        }

        // searchTime is a boxed Long, so a null value is written as SQL NULL instead of being
        // unboxed.
        if (value.searchTime == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindLong(2, value.searchTime);
        }
      }
    };
    this.preparedStmtDeleteAll = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM FormulaSearchHistory";
        return _query;
      }
    };
  }

  @Override
  public void insert(FormulaHistoryDo history) {
    db.beginTransaction();
    try {
      insertionAdapter.insert(history);
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
    }
  }

  @Override
  public void deleteAll() {
    // The statement is acquired before the transaction and released in finally after
    // endTransaction, so it goes back to the shared holder even when the delete throws.
    final SupportSQLiteStatement _stmt = preparedStmtDeleteAll.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      preparedStmtDeleteAll.release(_stmt);
    }
  }

  @Override
  public List<FormulaHistoryDo> getWordHistory() {
    final String _sql = "SELECT * FROM FormulaSearchHistory";
    // The query has no placeholders, hence zero bind arguments; the pooled query object is
    // released together with the cursor in finally.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      // Presized from getCount; an empty table gives an empty list, never null.
      final List<FormulaHistoryDo> _result = new ArrayList<FormulaHistoryDo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final FormulaHistoryDo _item;
        _item = entityFromCursor(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
  private FormulaHistoryDo entityFromCursor(Cursor cursor) {
    // Columns are found by name, and a column absent from the cursor (index -1) leaves that field
    // unset instead of failing.
    final int _colWord = cursor.getColumnIndex("word");
    final int _colSearchTime = cursor.getColumnIndex("searchTime");
    final FormulaHistoryDo _item;
    _item = new FormulaHistoryDo();
    if (_colWord != -1) {
      _item.word = cursor.getString(_colWord);
    }
    if (_colSearchTime != -1) {
      // isNull is checked first so that a NULL column keeps searchTime null rather than taking
      // whatever getLong yields for NULL.
      if (cursor.isNull(_colSearchTime)) {
        _item.searchTime = null;
      } else {
        _item.searchTime = cursor.getLong(_colSearchTime);
      }
    }
    return _item;
  }
}
