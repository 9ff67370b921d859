/*
 * Implements WebIconDao for the WebIconModel table on one RoomDatabase, with an insert adapter and
 * a delete-by-id adapter built in the constructor. Each write runs in its own transaction, which
 * is marked successful only after the adapter returns, so a thrown exception rolls it back.
 * queryAll reads every row through a pooled query and converts each cursor row into a WebIconDo.
 */
package com.landarix.basiclib.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.landarix.basiclib.db.table.WebIconDo;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unchecked")
public final class WebIconDao_Impl implements WebIconDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfWebIconDo;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfWebIconDo;

  public WebIconDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfWebIconDo = new EntityInsertionAdapter<WebIconDo>(__db) {
      @Override
      public String createQuery() {
        // nullif turns an id of 0 into NULL and leaves the choice of key to SQLite. OR ABORT makes
        // a duplicate key or another constraint failure throw.
        return "INSERT OR ABORT INTO `WebIconModel`(`id`,`imgUrl`,`message`,`url`,`isAdd`) VALUES (nullif(?, 0),?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WebIconDo value) {
        stmt.bindLong(1, value.id);
        if (value.imgUrl == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.imgUrl);
        }
        if (value.message == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.message);
        }
        if (value.url == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.url);
        }
        // isAdd is stored as 1 for true and 0 for false.
        final int _tmp;
        _tmp = value.isAdd ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
    this.__deletionAdapterOfWebIconDo = new EntityDeletionOrUpdateAdapter<WebIconDo>(__db) {
      @Override
      public String createQuery() {
        // Rows are matched by id alone.
        return "DELETE FROM `WebIconModel` WHERE `id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, WebIconDo value) {
        stmt.bindLong(1, value.id);
      }
    };
  }

  @Override
  public void insert(WebIconDo webIconDo) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfWebIconDo.insert(webIconDo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * The whole list is inserted in one transaction, so if any element aborts, no element of the
   * list stays in the table.
   */
  @Override
  public void insertAll(List<WebIconDo> webIconDos) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfWebIconDo.insert(webIconDos);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Removes the row whose id equals webIconDo.id; the other fields play no part, and an id with no
   * row deletes nothing.
   */
  @Override
  public void delete(WebIconDo webIconDo) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfWebIconDo.handle(webIconDo);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<WebIconDo> queryAll() {
    final String _sql = "SELECT * FROM WebIconModel";
    // There are no arguments to bind. The pooled query and the cursor are both freed in finally,
    // and an empty table gives an empty list, not null.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _result = __db.query(_statement);
    try {
      final List<WebIconDo> _result_1 = new ArrayList<WebIconDo>(_result.getCount());
      while(_result.moveToNext()) {
        final WebIconDo _item;
        _item = __entityCursorConverter_comLandarixBasiclibDbTableWebIconDo(_result);
        _result_1.add(_item);
      }
      return _result_1;
    } finally {
      _result.close();
      _statement.release();
    }
  }

  /**
   * Reads the cursor's current row; a column index of -1 means the cursor lacks that column, and
   * the field keeps its default value.
   */
  private WebIconDo __entityCursorConverter_comLandarixBasiclibDbTableWebIconDo(Cursor cursor) {
    final int idIndex = cursor.getColumnIndex("id");
    final int imgUrlIndex = cursor.getColumnIndex("imgUrl");
    final int messageIndex = cursor.getColumnIndex("message");
    final int urlIndex = cursor.getColumnIndex("url");
    final int isAddIndex = cursor.getColumnIndex("isAdd");
    final WebIconDo wid = new WebIconDo();
    if (idIndex != -1) {
      final int _tmp;
      _tmp = cursor.getInt(idIndex);
      wid.id = _tmp;
    }
    if (imgUrlIndex != -1) {
      final String _tmp_1;
      _tmp_1 = cursor.getString(imgUrlIndex);
      wid.imgUrl = _tmp_1;
    }
    if (messageIndex != -1) {
      final String _tmp_2;
      _tmp_2 = cursor.getString(messageIndex);
      wid.message = _tmp_2;
    }
    if (urlIndex != -1) {
      final String _tmp_3;
      _tmp_3 = cursor.getString(urlIndex);
      wid.url = _tmp_3;
    }
    // Any nonzero stored isAdd reads back as true, and 0 reads back as false.
    if (isAddIndex != -1) {
      final boolean _tmp_4;
      final int _tmp_5;
      _tmp_5 = cursor.getInt(isAddIndex);
      _tmp_4 = _tmp_5 != 0;
      wid.isAdd = _tmp_4;
    }
    return wid;
  }
}
