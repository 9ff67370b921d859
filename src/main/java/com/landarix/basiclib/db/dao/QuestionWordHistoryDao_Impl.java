/*
 * Implements QuestionWordHistoryDao on a RoomDatabase. The constructor prepares an insert that
 * fails on conflict and a delete keyed on id, and the write methods wrap these in a transaction.
 * Both reads build entities through one private converter, which passes word and explain to the
 * constructor and sets id afterwards. A lookup by word returns at most one entity, or null when
 * nothing matches.
 */
package com.landarix.basiclib.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.landarix.basiclib.db.table.QuestionWordHistoryDo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class QuestionWordHistoryDao_Impl implements QuestionWordHistoryDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfQuestionWordHistoryDo;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfQuestionWordHistoryDo;

  public QuestionWordHistoryDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfQuestionWordHistoryDo = new EntityInsertionAdapter<QuestionWordHistoryDo>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) stores an id of 0 as NULL. With OR ABORT, a constraint conflict throws
        // before setTransactionSuccessful is reached, so the whole insetWordHistory transaction
        // rolls back.
        return "INSERT OR ABORT INTO `QuestionWordHistory`(`id`,`word`,`explain`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuestionWordHistoryDo value) {
        stmt.bindLong(1, value.id);
        // A null word or explain is bound as SQL NULL, since bindString does not accept null.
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
      }
    };
    this.__deletionAdapterOfQuestionWordHistoryDo = new EntityDeletionOrUpdateAdapter<QuestionWordHistoryDo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `QuestionWordHistory` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, QuestionWordHistoryDo value) {
        stmt.bindLong(1, value.id);
      }
    };
  }

  @Override
  public void insetWordHistory(QuestionWordHistoryDo questionWordHistoryDo) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfQuestionWordHistoryDo.insert(questionWordHistoryDo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteAll(List<QuestionWordHistoryDo> questionWordHistory) {
    __db.beginTransaction();
    try {
      // Only rows whose ids match entries of the given list are removed, all in one transaction;
      // an id with no matching row is skipped without error.
      __deletionAdapterOfQuestionWordHistoryDo.handleMultiple(questionWordHistory);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<QuestionWordHistoryDo> getAllWordHistory() {
    // Highest id first; an empty table gives an empty list.
    final String _sql = "SELECT * FROM QuestionWordHistory ORDER BY `id` DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<QuestionWordHistoryDo> _result = new ArrayList<QuestionWordHistoryDo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final QuestionWordHistoryDo _item;
        _item = __entityCursorConverter_comLandarixBasiclibDbTableQuestionWordHistoryDo(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public QuestionWordHistoryDo getWordHistory(String word) {
    final String _sql = "SELECT * FROM QuestionWordHistory WHERE word =? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null word binds NULL, and word = NULL is never true in SQL, so this case always returns
    // null.
    if (word == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, word);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final QuestionWordHistoryDo _result;
      // Only the first row is read. When several rows share one word, which comes first is not
      // fixed, because the query has no ORDER BY.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comLandarixBasiclibDbTableQuestionWordHistoryDo(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private QuestionWordHistoryDo __entityCursorConverter_comLandarixBasiclibDbTableQuestionWordHistoryDo(
      Cursor cursor) {
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfWord = cursor.getColumnIndex("word");
    final int _cursorIndexOfExplain = cursor.getColumnIndex("explain");
    final String _tmpWord;
    // A column missing from the cursor (index -1) gives null. Word and explain are read before the
    // entity is created because the constructor takes them.
    if (_cursorIndexOfWord == -1) {
      _tmpWord = null;
    } else {
      _tmpWord = cursor.getString(_cursorIndexOfWord);
    }
    final String _tmpExplain;
    if (_cursorIndexOfExplain == -1) {
      _tmpExplain = null;
    } else {
      _tmpExplain = cursor.getString(_cursorIndexOfExplain);
    }
    final QuestionWordHistoryDo _entity = new QuestionWordHistoryDo(_tmpWord,_tmpExplain);
    // id is not a constructor argument, so it is set after creation; it keeps the constructor's
    // value when the column is missing.
    if (_cursorIndexOfId != -1) {
      final long _tmp;
      _tmp = cursor.getLong(_cursorIndexOfId);
      _entity.id = _tmp;
    }
    return _entity;
  }
}
