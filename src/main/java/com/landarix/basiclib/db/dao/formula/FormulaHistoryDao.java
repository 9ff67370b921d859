/*
 * Room data-access contract for the FormulaSearchHistory table: add one history row (skipping it
 * on a constraint conflict), delete all rows, or read every row back with no ORDER BY.
 */
package com.landarix.basiclib.db.dao.formula;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.landarix.basiclib.db.table.formula.FormulaHistoryDo;

import java.util.List;

@Dao
public interface FormulaHistoryDao {


    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insert(FormulaHistoryDo history);

    @Query("DELETE FROM FormulaSearchHistory")
    void deleteAll();

    @Query("SELECT * FROM FormulaSearchHistory")
    List<FormulaHistoryDo> getWordHistory();
}
