/*
 * Persists word-history entries in the ForeignWordHistory table, with one insert, a delete of a
 * list by id, a list by type, and a lookup by word and type. The constructor builds an insert
 * adapter and a delete adapter on the shared RoomDatabase. Each write runs its adapter inside a
 * transaction. Each read takes a pooled RoomSQLiteQuery, binds its arguments, turns each cursor
 * row into an entity through the private converter, and closes the cursor and releases the query
 * in a finally block.
 */
package com.landarix.basiclib.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.landarix.basiclib.db.table.EnglishHistoryDo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class EnglishHistoryDao_Impl implements EnglishHistoryDao {
  /**
   * The one database that both adapters and every query in this class run against.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfEnglishHistoryDo;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfEnglishHistoryDo;

  public EnglishHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfEnglishHistoryDo = new EntityInsertionAdapter<EnglishHistoryDo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL, so SQLite assigns a fresh rowid; an id of 7 is
        // stored as 7. With OR ABORT, an id that already exists makes the insert throw rather than
        // overwrite the row.
        return "INSERT OR ABORT INTO `ForeignWordHistory`(`id`,`word`,`explain`,`wordId`,`type`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EnglishHistoryDo value) {
        // Bind positions 1 to 5 follow the column order in the INSERT column list above, so
        // reordering either one breaks the mapping.
        stmt.bindLong(1, value.id);
        if (value.word == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.word);
        }
        if (value.explain == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.explain);
        }
        // wordId is a boxed Long, so it can be absent; null is written as SQL NULL rather than
        // unboxed.
        if (value.wordId == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindLong(4, value.wordId);
        }
        stmt.bindLong(5, value.type);
      }
    };
    this.__deletionAdapterOfEnglishHistoryDo = new EntityDeletionOrUpdateAdapter<EnglishHistoryDo>(__db) {
      @Override
      public String createQuery() {
        // Only the primary key is used to match the row, so the other fields of the passed entity
        // do not matter for deletion.
        return "DELETE FROM `ForeignWordHistory` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, EnglishHistoryDo value) {
        stmt.bindLong(1, value.id);
      }
    };
  }

  @Override
  public void insetWordHistory(EnglishHistoryDo info) {
    // endTransaction in finally commits only if setTransactionSuccessful was reached; if insert
    // throws, the transaction is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfEnglishHistoryDo.insert(info);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(List<EnglishHistoryDo> words) {
    __db.beginTransaction();
    try {
      // Runs the delete once per element, all inside the same transaction, so the batch is applied
      // all or nothing; an id with no matching row simply affects zero rows.
      __deletionAdapterOfEnglishHistoryDo.handleMultiple(words);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<EnglishHistoryDo> getAllWordHistory(int type) {
    // Sorting by id descending puts the most recently inserted auto-id rows first.
    final String _sql = "SELECT * FROM ForeignWordHistory WHERE `type` = ? order by id desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    final Cursor _cursor = __db.query(_statement);
    try {
      // The list is presized to the row count, then filled in cursor order, which keeps the
      // id-descending order.
      final List<EnglishHistoryDo> _result = new ArrayList<EnglishHistoryDo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final EnglishHistoryDo _item;
        _item = __entityCursorConverter_comLandarixBasiclibDbTableEnglishHistoryDo(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released even when conversion throws; without
      // the release the pooled query would not return to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public EnglishHistoryDo getWordHistory(String word, int type) {
    final String _sql = "SELECT * FROM ForeignWordHistory WHERE word = ? AND `type` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // A null word binds SQL NULL, and word = NULL never matches in SQL, so a null word always
    // yields a null result.
    if (word == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, word);
    }
    _argIndex = 2;
    _statement.bindLong(_argIndex, type);
    final Cursor _cursor = __db.query(_statement);
    try {
      final EnglishHistoryDo _result;
      // Only the first matching row is converted, and any further matches are ignored; no match
      // returns null.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comLandarixBasiclibDbTableEnglishHistoryDo(_cursor);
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
   * Looks up column positions by name. A column missing from the cursor (index -1) yields null for
   * text and wordId and 0 for type, and leaves id at whatever the constructor set.
   */
  private EnglishHistoryDo __entityCursorConverter_comLandarixBasiclibDbTableEnglishHistoryDo(
      Cursor cursor) {
    final int _columnIndexOfId = cursor.getColumnIndex("id");
    final int _columnIndexOfWord = cursor.getColumnIndex("word");
    final int _columnIndexOfExplain = cursor.getColumnIndex("explain");
    final int _columnIndexOfWordId = cursor.getColumnIndex("wordId");
    final int _columnIndexOfType = cursor.getColumnIndex("type");
    final String _tmpWord;
    if (_columnIndexOfWord == -1) {
      _tmpWord = null;
    } else {
      _tmpWord = cursor.getString(_columnIndexOfWord);
    }
    final String _tmpExplain;
    if (_columnIndexOfExplain == -1) {
      _tmpExplain = null;
    } else {
      _tmpExplain = cursor.getString(_columnIndexOfExplain);
    }
    final Long _tmpWordId;
    if (_columnIndexOfWordId == -1) {
      _tmpWordId = null;
    } else {
      // The isNull check is needed because getLong on a NULL column returns 0, which would be
      // indistinguishable from a real wordId of 0.
      if (cursor.isNull(_columnIndexOfWordId)) {
        _tmpWordId = null;
      } else {
        _tmpWordId = cursor.getLong(_columnIndexOfWordId);
      }
    }
    final int _tmpType;
    if (_columnIndexOfType == -1) {
      _tmpType = 0;
    } else {
      _tmpType = cursor.getInt(_columnIndexOfType);
    }
    final EnglishHistoryDo _entity = new EnglishHistoryDo(_tmpWord,_tmpExplain,_tmpWordId,_tmpType);
    // id is not a constructor argument, so it is assigned after construction when the column is
    // present.
    if (_columnIndexOfId != -1) {
      _entity.id = cursor.getLong(_columnIndexOfId);
    }
    return _entity;
  }
}
