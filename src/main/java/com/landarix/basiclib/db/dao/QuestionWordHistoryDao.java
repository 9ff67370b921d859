/*
 * Declares Room access to the QuestionWordHistory table: insert one entry, look one up by exact
 * word, list all by descending id, and delete a given list.
 */
package com.landarix.basiclib.db.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.landarix.basiclib.db.table.QuestionWordHistoryDo;

import java.util.List;

@Dao
public interface QuestionWordHistoryDao {
    /**
     * ABORT makes a conflicting insert throw instead of overwriting the existing row.
     */
    @Insert(onConflict = OnConflictStrategy.ABORT)
    void insetWordHistory(QuestionWordHistoryDo questionWordHistoryDo);

    @Query("SELECT * FROM QuestionWordHistory WHERE word =? ")
    QuestionWordHistoryDo getWordHistory(String word);

    @Query("SELECT * FROM QuestionWordHistory ORDER BY `id` DESC")
    List<QuestionWordHistoryDo> getAllWordHistory();

    @Delete
    void deleteAll(List<QuestionWordHistoryDo> questionWordHistory);
}
