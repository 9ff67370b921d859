/*
 * Declares the Room data access for WebIconDo rows in the WebIconModel table: delete by key,
 * single and batch inserts that abort on conflict, and reading every row.
 */
package com.landarix.basiclib.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.landarix.basiclib.db.table.WebIconDo;

import java.util.List;

@Dao
public interface WebIconDao {

    @Delete
    void delete(WebIconDo webIconDo);

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insert(WebIconDo webIconDo);

    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insertAll(List<WebIconDo> webIconDos);

    @Query("SELECT * FROM WebIconModel")
    List<WebIconDo> queryAll();

}
