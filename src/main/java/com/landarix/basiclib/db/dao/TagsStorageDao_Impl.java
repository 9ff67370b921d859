/*
 * Stores and reads TagsStorage rows through Room: the constructor builds one insert, one delete
 * and one update adapter over the shared RoomDatabase, and each write method wraps its adapter
 * call in a transaction. The eighteen select methods each run a fixed query for one value of the
 * type column, from 1 to 18, and turn every cursor row into a TagsStorage through the shared
 * converter at the end. The tags set travels as a string: SetTagsTypeConverter.fromSet encodes it
 * before binding, and fromString decodes it when a row is read back.
 */
package com.landarix.basiclib.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.landarix.basiclib.db.table.history.TagsStorage;
import com.landarix.basiclib.db.table.history.converter.SetTagsTypeConverter;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements TagsStorageDao; every query and transaction below goes through the RoomDatabase
 * passed to the constructor.
 */
public final class TagsStorageDao_Impl implements TagsStorageDao {
  private final RoomDatabase __db;

  /**
   * Holds the INSERT statement text and the binding that maps a TagsStorage onto its three
   * placeholders.
   */
  private final EntityInsertionAdapter __insertionAdapterOfTagsStorage;

  /**
   * Deletes by id only; the tags and type of the passed entity are not bound.
   */
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfTagsStorage;

  /**
   * Rewrites all three columns of the row whose id matches the entity's id.
   */
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfTagsStorage;

  public TagsStorageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfTagsStorage = new EntityInsertionAdapter<TagsStorage>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so an entity whose id is still 0 is inserted
        // with a NULL id rather than 0; OR ABORT makes a constraint conflict fail the statement
        // with an exception.
        return "INSERT OR ABORT INTO `TagsStorage`(`id`,`tags`,`type`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TagsStorage value) {
        // Placeholder indexes start at 1 and follow the column order id, tags, type written in the
        // SQL above.
        stmt.bindLong(1, value.id);
        final String _tmp;
        _tmp = SetTagsTypeConverter.fromSet(value.tags);
        // A null result from the converter is bound as SQL NULL, because bindString does not
        // accept null.
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        // type is stored as given; it is the value the select methods below filter on.
        stmt.bindLong(3, value.type);
      }
    };
    this.__deletionAdapterOfTagsStorage = new EntityDeletionOrUpdateAdapter<TagsStorage>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `TagsStorage` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TagsStorage value) {
        // The single placeholder is the WHERE id, so an entity whose id is not in the table
        // deletes nothing.
        stmt.bindLong(1, value.id);
      }
    };
    this.__updateAdapterOfTagsStorage = new EntityDeletionOrUpdateAdapter<TagsStorage>(__db) {
      @Override
      public String createQuery() {
        // id is both set and matched, and both placeholders receive the same value.id, so the key
        // never changes; only tags and type are rewritten.
        return "UPDATE OR ABORT `TagsStorage` SET `id` = ?,`tags` = ?,`type` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, TagsStorage value) {
        stmt.bindLong(1, value.id);
        final String _tmp;
        _tmp = SetTagsTypeConverter.fromSet(value.tags);
        if (_tmp == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, _tmp);
        }
        stmt.bindLong(3, value.type);
        // Placeholder 4 belongs to the WHERE clause; with no matching id the update changes no
        // rows and raises no error.
        stmt.bindLong(4, value.id);
      }
    };
  }

  @Override
  public void insertTagsStorage(final TagsStorage item) {
    // The order begin, mark successful, end commits only when the adapter call returns; if it
    // throws, setTransactionSuccessful is skipped and endTransaction rolls the write back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfTagsStorage.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<Long> insertAll(List<TagsStorage> l) {
    List<Long> _result = null;
    __db.beginTransaction();
    try {
      // All items go in within one transaction, so a failure on any item also rolls back the ones
      // inserted before it; the returned list holds one new row id per input item, in input order.
      _result=__insertionAdapterOfTagsStorage.insertAndReturnIdsList(l);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
    // The initial null is never returned, since an exception from the insert skips this line.
    return _result;
  }

  @Override
  public void deleteTagsStorage(final TagsStorage item) {
    __db.beginTransaction();
    try {
      // handle returns the number of deleted rows, which this method drops.
      __deletionAdapterOfTagsStorage.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateTagsStorage(final TagsStorage item) {
    __db.beginTransaction();
    try {
      // Same transaction pattern as insertTagsStorage; the affected-row count from handle is
      // discarded.
      __updateAdapterOfTagsStorage.handle(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<TagsStorage> selectM02SDrafTagsStorage() {
    // Matches rows whose type column equals 1; SQLite compares unquoted column names
    // case-insensitively, so Type reaches the type column.
    final String _sql = "select * from TagsStorage where Type = 1 ";
    // Zero bind arguments because the filter value is written into the SQL text; the release in
    // finally hands the query object back to Room's pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // getCount sizes the list to the number of matched rows; with no match an empty list comes
      // back, never null.
      final List<TagsStorage> _result = new ArrayList<TagsStorage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        // Each loop pass advances the cursor one row and converts that row; moveToNext returns
        // false after the last row and ends the loop.
        _result.add(__entityCursorConverter_comLandarixBasiclibDbTableHistoryTagsStorage(_cursor));
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the statement in finally frees both even when a row
      // conversion throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TagsStorage> selectM02SHisTagsStorage() {
    // Same read path as the type 1 query, filtered on type 2.
    final String _sql = "select * from TagsStorage where Type = 2 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<TagsStorage> _result = new ArrayList<TagsStorage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comLandarixBasiclibDbTableHistoryTagsStorage(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TagsStorage> selectP1000SDrafTagsStorage() {
    // Type 3 rows; every select method differs from the others only in this constant.
    final String _sql = "select * from TagsStorage where Type = 3 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<TagsStorage> _result = new ArrayList<TagsStorage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comLandarixBasiclibDbTableHistoryTagsStorage(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TagsStorage> selectP1000SHisTagsStorage() {
    // Type 4 rows, read and converted exactly as in selectM02SDrafTagsStorage.
    final String _sql = "select * from TagsStorage where Type = 4 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<TagsStorage> _result = new ArrayList<TagsStorage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comLandarixBasiclibDbTableHistoryTagsStorage(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TagsStorage> selectM02SProDrafTagsStorage() {
    final String _sql = "select * from TagsStorage where Type = 5 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<TagsStorage> _result = new ArrayList<TagsStorage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comLandarixBasiclibDbTableHistoryTagsStorage(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TagsStorage> selectM02SProHisTagsStorage() {
    // Type 6 rows; with no ORDER BY, rows arrive in whatever order SQLite returns them.
    final String _sql = "select * from TagsStorage where Type = 6 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<TagsStorage> _result = new ArrayList<TagsStorage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comLandarixBasiclibDbTableHistoryTagsStorage(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TagsStorage> selectM02HDrafTagsStorage() {
    final String _sql = "select * from TagsStorage where Type = 7 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<TagsStorage> _result = new ArrayList<TagsStorage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comLandarixBasiclibDbTableHistoryTagsStorage(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TagsStorage> selectM02HHisTagsStorage() {
    // Type 8 rows; an entity saved with type 8 shows up only here.
    final String _sql = "select * from TagsStorage where Type = 8 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<TagsStorage> _result = new ArrayList<TagsStorage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comLandarixBasiclibDbTableHistoryTagsStorage(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TagsStorage> selectM03SDrafTagsStorage() {
    final String _sql = "select * from TagsStorage where Type = 9 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<TagsStorage> _result = new ArrayList<TagsStorage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comLandarixBasiclibDbTableHistoryTagsStorage(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TagsStorage> selectM03SHisTagsStorage() {
    // Type 10 rows.
    final String _sql = "select * from TagsStorage where Type = 10 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<TagsStorage> _result = new ArrayList<TagsStorage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comLandarixBasiclibDbTableHistoryTagsStorage(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TagsStorage> selectY02SDrafTagsStorage() {
    final String _sql = "select * from TagsStorage where Type = 11 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<TagsStorage> _result = new ArrayList<TagsStorage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comLandarixBasiclibDbTableHistoryTagsStorage(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TagsStorage> selectY02SHisTagsStorage() {
    // Type 12 rows.
    final String _sql = "select * from TagsStorage where Type = 12 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<TagsStorage> _result = new ArrayList<TagsStorage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comLandarixBasiclibDbTableHistoryTagsStorage(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TagsStorage> selectM03ASDrafTagsStorage() {
    final String _sql = "select * from TagsStorage where Type = 13 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<TagsStorage> _result = new ArrayList<TagsStorage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comLandarixBasiclibDbTableHistoryTagsStorage(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TagsStorage> selectM03ASHisTagsStorage() {
    // Type 14 rows.
    final String _sql = "select * from TagsStorage where Type = 14 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<TagsStorage> _result = new ArrayList<TagsStorage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comLandarixBasiclibDbTableHistoryTagsStorage(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TagsStorage> selectY04SDrafTagsStorage() {
    final String _sql = "select * from TagsStorage where Type = 15 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<TagsStorage> _result = new ArrayList<TagsStorage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comLandarixBasiclibDbTableHistoryTagsStorage(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TagsStorage> selectY04SHisTagsStorage() {
    // Type 16 rows.
    final String _sql = "select * from TagsStorage where Type = 16 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<TagsStorage> _result = new ArrayList<TagsStorage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comLandarixBasiclibDbTableHistoryTagsStorage(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TagsStorage> selectM04ASDrafTagsStorage() {
    final String _sql = "select * from TagsStorage where Type = 17 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<TagsStorage> _result = new ArrayList<TagsStorage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comLandarixBasiclibDbTableHistoryTagsStorage(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<TagsStorage> selectM04ASHisTagsStorage() {
    // 18 is the highest type queried; a row whose type lies outside 1 to 18 is returned by none of
    // these methods.
    final String _sql = "select * from TagsStorage where Type = 18 ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<TagsStorage> _result = new ArrayList<TagsStorage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comLandarixBasiclibDbTableHistoryTagsStorage(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Builds one TagsStorage from the cursor's current row without moving the cursor; the caller's
   * loop advances it.
   */
  private TagsStorage __entityCursorConverter_comLandarixBasiclibDbTableHistoryTagsStorage(
      Cursor cursor) {
    // Columns are looked up by name on every call, so the column order of select * does not
    // matter; getColumnIndex gives -1 for a name that is absent.
    final int _cursorIndexOfId = cursor.getColumnIndex("id");
    final int _cursorIndexOfTags = cursor.getColumnIndex("tags");
    final int _cursorIndexOfType = cursor.getColumnIndex("type");
    final TagsStorage _entity = new TagsStorage();
    final int _tmpId;
    // When a column is absent its field keeps the value a new TagsStorage starts with.
    if (_cursorIndexOfId != -1) {
      _tmpId = cursor.getInt(_cursorIndexOfId);
      _entity.id = _tmpId;
    }
    final String _tmpTagsRaw;
    if (_cursorIndexOfTags != -1) {
      _tmpTagsRaw = cursor.getString(_cursorIndexOfTags);
      // A NULL tags column yields a null raw string, and whatever fromString returns for it is
      // stored as is.
      _entity.tags = SetTagsTypeConverter.fromString(_tmpTagsRaw);
    }
    final int _tmpType;
    if (_cursorIndexOfType != -1) {
      _tmpType = cursor.getInt(_cursorIndexOfType);
      // For example, a row returned by selectM02SDrafTagsStorage always ends up with type 1 here.
      _entity.type = _tmpType;
    }
    return _entity;
  }
}
