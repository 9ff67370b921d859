package com.landarix.basiclib.db.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.landarix.basiclib.api.dto.label.template.LabelModel;
import com.landarix.basiclib.db.table.history.HisLabelModel;
import com.landarix.basiclib.db.table.history.converter.LabelModelTypeConverter;
import com.landarix.basiclib.db.table.history.converter.SetTagsTypeConverter;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Room DAO over the HisLabelModel table. Rows are keyed by time. Each select method reads every
 * row of one type: the odd codes are drafts (written by label SaveManager), the even codes print
 * history (written by label PrintManager), the same codes as TagsStorageDao_Impl.
 */
@SuppressWarnings("unchecked")
public final class BoxLabelDao_Impl implements BoxLabelDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfHisLabelModel;

  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfHisLabelModel;

  private final EntityDeletionOrUpdateAdapter __updateAdapterOfHisLabelModel;

  public BoxLabelDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHisLabelModel = new EntityInsertionAdapter<HisLabelModel>(__db) {
      @Override
      public String createQuery() {
        // nullif turns a time of 0 into NULL, so SQLite assigns a key. Any other time is stored
        // as given, and a clash with an existing time aborts the insert.
        return "INSERT OR ABORT INTO `HisLabelModel`(`time`,`tag`,`labelModel`,`type`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HisLabelModel value) {
        __bindColumns(stmt, value);
      }
    };
    this.__deletionAdapterOfHisLabelModel = new EntityDeletionOrUpdateAdapter<HisLabelModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `HisLabelModel` WHERE `time` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HisLabelModel value) {
        stmt.bindLong(1, value.time);
      }
    };
    this.__updateAdapterOfHisLabelModel = new EntityDeletionOrUpdateAdapter<HisLabelModel>(__db) {
      @Override
      public String createQuery() {
        // A time with no row updates nothing and raises no error.
        return "UPDATE OR ABORT `HisLabelModel` SET `time` = ?,`tag` = ?,`labelModel` = ?,`type` = ? WHERE `time` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, HisLabelModel value) {
        __bindColumns(stmt, value);
        stmt.bindLong(5, value.time);
      }
    };
  }

  /**
   * Binds time, tag, labelModel and type to the placeholders 1 to 4.
   */
  private static void __bindColumns(SupportSQLiteStatement stmt, HisLabelModel value) {
    stmt.bindLong(1, value.time);
    final String _tmpTag = SetTagsTypeConverter.fromSet(value.tag);
    if (_tmpTag == null) {
      stmt.bindNull(2);
    } else {
      stmt.bindString(2, _tmpTag);
    }
    final String _tmpLabelModel = LabelModelTypeConverter.fromLabelModel(value.labelModel);
    if (_tmpLabelModel == null) {
      stmt.bindNull(3);
    } else {
      stmt.bindString(3, _tmpLabelModel);
    }
    stmt.bindLong(4, value.type);
  }

  @Override
  public void insertHisLabelModel(HisLabelModel hisLabelModel) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfHisLabelModel.insert(hisLabelModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insertAll(List<HisLabelModel> hisLabelModels) {
    // One transaction: if one insert fails, none are kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfHisLabelModel.insert(hisLabelModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delectHisLabelModel(HisLabelModel hisLabelModel) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfHisLabelModel.handle(hisLabelModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void delectHisLabelModelList(List<HisLabelModel> hisLabelModels) {
    __db.beginTransaction();
    try {
      __deletionAdapterOfHisLabelModel.handleMultiple(hisLabelModels);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateHisLabelModel(HisLabelModel hisLabelModel) {
    __db.beginTransaction();
    try {
      __updateAdapterOfHisLabelModel.handle(hisLabelModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<HisLabelModel> selectM02SDrafLabelModel() {
    // M02S draft
    return __selectByType(1);
  }

  @Override
  public List<HisLabelModel> selectM02SHisLabelModel() {
    // M02S history
    return __selectByType(2);
  }

  @Override
  public List<HisLabelModel> selectP1000SDrafLabelModel() {
    // P1000 draft
    return __selectByType(3);
  }

  @Override
  public List<HisLabelModel> selectP1000SHisLabelModel() {
    // P1000 history
    return __selectByType(4);
  }

  @Override
  public List<HisLabelModel> selectM02SProDrafLabelModel() {
    // M02 Pro draft
    return __selectByType(5);
  }

  @Override
  public List<HisLabelModel> selectM02SProHisLabelModel() {
    // M02 Pro history
    return __selectByType(6);
  }

  @Override
  public List<HisLabelModel> selectM02HDrafLabelModel() {
    // M02H draft
    return __selectByType(7);
  }

  @Override
  public List<HisLabelModel> selectM02HHisLabelModel() {
    // M02H history
    return __selectByType(8);
  }

  @Override
  public List<HisLabelModel> selectM03SDrafLabelModel() {
    // M03S draft
    return __selectByType(9);
  }

  @Override
  public List<HisLabelModel> selectM03SHisLabelModel() {
    // M03S history
    return __selectByType(10);
  }

  @Override
  public List<HisLabelModel> selectY02SDrafLabelModel() {
    // Y02S draft
    return __selectByType(11);
  }

  @Override
  public List<HisLabelModel> selectY02SHisLabelModel() {
    // Y02S history
    return __selectByType(12);
  }

  @Override
  public List<HisLabelModel> selectM03ASDrafLabelModel() {
    // M03AS draft
    return __selectByType(13);
  }

  @Override
  public List<HisLabelModel> selectM03ASHisLabelModel() {
    // M03AS history
    return __selectByType(14);
  }

  @Override
  public List<HisLabelModel> selectY04SDrafLabelModel() {
    // Y04S draft
    return __selectByType(15);
  }

  @Override
  public List<HisLabelModel> selectY04SHisLabelModel() {
    // Y04S history
    return __selectByType(16);
  }

  @Override
  public List<HisLabelModel> selectM04ASDrafLabelModel() {
    // M04AS draft
    return __selectByType(17);
  }

  @Override
  public List<HisLabelModel> selectM04ASHisLabelModel() {
    // M04AS history
    return __selectByType(18);
  }

  /**
   * Reads all rows of one type, in no specified order. An empty result gives an empty list.
   */
  private List<HisLabelModel> __selectByType(int type) {
    final String _sql = "SELECT * FROM HisLabelModel WHERE `type` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    _statement.bindLong(1, type);
    final Cursor _cursor = __db.query(_statement);
    try {
      final List<HisLabelModel> _result = new ArrayList<HisLabelModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_comLandarixBasiclibDbTableHistoryHisLabelModel(_cursor));
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private HisLabelModel __entityCursorConverter_comLandarixBasiclibDbTableHistoryHisLabelModel(
      Cursor cursor) {
    final int _columnIndexOfTime = cursor.getColumnIndex("time");
    final int _columnIndexOfTag = cursor.getColumnIndex("tag");
    final int _columnIndexOfLabelModel = cursor.getColumnIndex("labelModel");
    final int _columnIndexOfType = cursor.getColumnIndex("type");
    final long _tmpTime;
    if (_columnIndexOfTime == -1) {
      _tmpTime = 0;
    } else {
      _tmpTime = cursor.getLong(_columnIndexOfTime);
    }
    // Callers edit the tag set in place, so it is always a fresh mutable set, empty when the
    // column holds no set (NULL or the text "null").
    final LinkedHashSet<String> _tmpTag = new LinkedHashSet<String>();
    if (_columnIndexOfTag != -1) {
      final Set<String> _tmpTagSet = SetTagsTypeConverter.fromString(cursor.getString(_columnIndexOfTag));
      if (_tmpTagSet != null) {
        _tmpTag.addAll(_tmpTagSet);
      }
    }
    final LabelModel _tmpLabelModel;
    if (_columnIndexOfLabelModel == -1) {
      _tmpLabelModel = null;
    } else {
      _tmpLabelModel = LabelModelTypeConverter.fromString(cursor.getString(_columnIndexOfLabelModel));
    }
    final int _tmpType;
    if (_columnIndexOfType == -1) {
      _tmpType = 0;
    } else {
      _tmpType = cursor.getInt(_columnIndexOfType);
    }
    // The two flags are not columns and start unset.
    return new HisLabelModel(_tmpTime, _tmpTag, _tmpLabelModel, false, false, _tmpType);
  }
}
