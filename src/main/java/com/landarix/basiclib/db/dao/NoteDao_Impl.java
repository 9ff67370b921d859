/*
 * Persists notes in the Note table. It inserts or replaces a note and returns its row id, deletes
 * a list of notes by id, updates the update time of one note, lists the notes of a type, and
 * fetches one note by id. The constructor builds an insert adapter, a delete adapter and one
 * reusable update statement on the shared database. Writes run inside transactions. Reads use
 * pooled queries and a private converter, and they release their resources in finally.
 */
package com.landarix.basiclib.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.landarix.basiclib.db.table.NoteDo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class NoteDao_Impl implements NoteDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfNoteDo;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfNoteDo;

  /**
   * A single compiled UPDATE statement that is reused across calls; each use must acquire it and
   * then release it.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateTimemillis;

  public NoteDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfNoteDo = new EntityInsertionAdapter<NoteDo>(__db) {
      @Override
      public String createQuery() {
        // An id of 0 becomes NULL through nullif, so SQLite assigns a new id. With OR REPLACE, an
        // existing id has its row replaced instead of causing an error.
        return "INSERT OR REPLACE INTO `Note`(`id`,`width`,`type`,`create_timemillis`,`update_timemillis`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NoteDo value) {
        stmt.bindLong(1, value.id);
        // width is written as a double and read back in the converter as a float.
        stmt.bindDouble(2, value.width);
        stmt.bindLong(3, value.type);
        stmt.bindLong(4, value.createTimeMillis);
        stmt.bindLong(5, value.updateTimeMillis);
      }
    };
    this.__deletionAdapterOfNoteDo = new EntityDeletionOrUpdateAdapter<NoteDo>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `Note` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, NoteDo value) {
        stmt.bindLong(1, value.id);
      }
    };
    this.__preparedStmtOfUpdateTimemillis = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Changes only update_timemillis; the placeholder order is the time first, then the id.
        final String _query = "update Note set update_timemillis =? where id=?";
        return _query;
      }
    };
  }

  @Override
  public long insert(NoteDo noteDo) {
    long _result = 0;
    __db.beginTransaction();
    try {
      // Returns the rowid of the inserted or replaced row. For example, a NoteDo with id 0 gets
      // the id SQLite assigns, which the caller can store back on the entity.
      _result = __insertionAdapterOfNoteDo.insertAndReturnId(noteDo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    return _result;
  }

  @Override
  public void delete(List<NoteDo> noteDos) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfNoteDo.handleMultiple(noteDos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateTimemillis(long noteid, long updateTimemillis) {
    // The shared statement is acquired before the transaction begins and released in finally after
    // it ends, so it returns for reuse even if execution throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateTimemillis.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      // The time is bound to slot 1 and the note id to slot 2, matching the order of the
      // placeholders in the query.
      _stmt.bindLong(_argIndex, updateTimemillis);
      _argIndex = 2;
      _stmt.bindLong(_argIndex, noteid);
      // An id with no matching note updates zero rows without raising an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateTimemillis.release(_stmt);
    }
  }

  @Override
  public List<NoteDo> getAll(int type) {
    // Ordering by update_timemillis descending puts the most recently touched notes first, so
    // calling updateTimemillis moves a note to the top of this list.
    final String _sql = "SELECT * FROM Note where type=? order by update_timemillis desc";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, type);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<NoteDo> _result = new ArrayList<NoteDo>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final NoteDo _item;
        _item = __entityCursorConverter_comLandarixBasiclibDbTableNoteDo(_cursor);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public NoteDo get(long id) {
    final String _sql = "SELECT * FROM Note where id=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    final Cursor _cursor = __db.query(_statement);
    try {
      final NoteDo _result;
      // Only the first row is used; an unknown id returns null.
      if(_cursor.moveToFirst()) {
        _result = __entityCursorConverter_comLandarixBasiclibDbTableNoteDo(_cursor);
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
   * The constructor takes type and width; id and both timestamps are set afterwards only when
   * their columns exist. A missing width or type column defaults to 0.
   */
  private NoteDo __entityCursorConverter_comLandarixBasiclibDbTableNoteDo(Cursor cursor) {
    final int _columnIndexOfId = cursor.getColumnIndex("id");
    final int _columnIndexOfWidth = cursor.getColumnIndex("width");
    final int _columnIndexOfType = cursor.getColumnIndex("type");
    final int _columnIndexOfCreateTimeMillis = cursor.getColumnIndex("create_timemillis");
    final int _columnIndexOfUpdateTimeMillis = cursor.getColumnIndex("update_timemillis");
    final float _tmpWidth;
    if (_columnIndexOfWidth == -1) {
      _tmpWidth = 0f;
    } else {
      _tmpWidth = cursor.getFloat(_columnIndexOfWidth);
    }
    final int _tmpType;
    if (_columnIndexOfType == -1) {
      _tmpType = 0;
    } else {
      _tmpType = cursor.getInt(_columnIndexOfType);
    }
    final NoteDo _entity = new NoteDo(_tmpType,_tmpWidth);
    if (_columnIndexOfId != -1) {
      _entity.id = cursor.getLong(_columnIndexOfId);
    }
    if (_columnIndexOfCreateTimeMillis != -1) {
      _entity.createTimeMillis = cursor.getLong(_columnIndexOfCreateTimeMillis);
    }
    if (_columnIndexOfUpdateTimeMillis != -1) {
      _entity.updateTimeMillis = cursor.getLong(_columnIndexOfUpdateTimeMillis);
    }
    return _entity;
  }
}
