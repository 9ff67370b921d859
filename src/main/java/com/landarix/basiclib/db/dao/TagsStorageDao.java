/*
 * Declares Room access for the TagsStorage table: a replacing bulk insert, plus single-row insert,
 * update and delete. It also declares many named queries, each selecting rows by one updateLable
 * value. Many of these share identical SQL, so they return the same rows.
 */
package com.landarix.basiclib.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import com.landarix.basiclib.db.table.history.TagsStorage;

import java.util.List;

@Dao
public interface TagsStorageDao {
    /**
     * On a conflict the existing row is replaced. The returned list holds one row id per input
     * entity, in input order.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    List<Long> insertAll(List<TagsStorage> storages);


    //插入一条数据
    @Insert
    void insertTagsStorage(TagsStorage tags);

    /**
     * Update and delete match rows by the entity's primary key; a key with no row changes nothing.
     */
    @Update
    void updateTagsStorage(TagsStorage tags);

    @Delete
    void deleteTagsStorage(TagsStorage tags);

    /**
     * Each query below filters on updateLable 1, 2 or 3, and all but one sort with the highest id
     * first.
     */
    @Query("SELECT * FROM TagsStorage WHERE updateLable = 2   ORDER BY id DESC")
    List<TagsStorage> selectY04SDrafTagsStorage();

    @Query("SELECT * FROM TagsStorage WHERE updateLable = 1   ORDER BY id DESC")
    List<TagsStorage> selectY04SHisTagsStorage();


    @Query("SELECT * FROM TagsStorage WHERE updateLable = 1   ORDER BY id DESC")
    List<TagsStorage> selectM03SHisTagsStorage();

    @Query("SELECT * FROM TagsStorage WHERE updateLable = 2   ORDER BY id DESC")
    List<TagsStorage> selectM03SDrafTagsStorage();

    @Query("SELECT * FROM TagsStorage WHERE updateLable = 2   ORDER BY id DESC")
    List<TagsStorage> selectM02SProDrafTagsStorage();

    @Query("SELECT * FROM TagsStorage WHERE updateLable = 1   ORDER BY id DESC")
    List<TagsStorage> selectM02SProHisTagsStorage();

    @Query("SELECT * FROM TagsStorage WHERE updateLable = 1 ORDER BY id DESC")
    List<TagsStorage> selectM04ASHisTagsStorage();

    @Query("SELECT * FROM TagsStorage WHERE updateLable = 2   ORDER BY id DESC")
    List<TagsStorage> selectM04ASDrafTagsStorage();

    @Query("SELECT * FROM TagsStorage WHERE updateLable = 1 ORDER BY id DESC")
    List<TagsStorage> selectM03ASHisTagsStorage();

    @Query("SELECT * FROM TagsStorage WHERE updateLable = 2   ORDER BY id DESC")
    List<TagsStorage> selectM03ASDrafTagsStorage();

    /**
     * This query has no ORDER BY, so its row order is whatever SQLite returns, unlike the others.
     */
    @Query("SELECT * FROM TagsStorage WHERE updateLable = 1")
    List<TagsStorage> selectM02SHisTagsStorage();

    @Query("SELECT * FROM TagsStorage WHERE updateLable = 2   ORDER BY id DESC")
    List<TagsStorage> selectM02SDrafTagsStorage();

    /**
     * Both M02H queries filter on 3, so they return the same rows.
     */
    @Query("SELECT * FROM TagsStorage WHERE updateLable = 3   ORDER BY id DESC")
    List<TagsStorage> selectM02HDrafTagsStorage();

    @Query("SELECT * FROM TagsStorage WHERE updateLable = 3   ORDER BY id DESC")
    List<TagsStorage> selectM02HHisTagsStorage();


    @Query("SELECT * FROM TagsStorage WHERE updateLable = 2   ORDER BY id DESC")
    List<TagsStorage> selectY02SDrafTagsStorage();

    @Query("SELECT * FROM TagsStorage WHERE updateLable = 1   ORDER BY id DESC")
    List<TagsStorage> selectY02SHisTagsStorage();


    @Query("SELECT * FROM TagsStorage WHERE updateLable = 2   ORDER BY id DESC")
    List<TagsStorage> selectP1000SDrafTagsStorage();

    @Query("SELECT * FROM TagsStorage WHERE updateLable = 1   ORDER BY id DESC")
    List<TagsStorage> selectP1000SHisTagsStorage();
}
