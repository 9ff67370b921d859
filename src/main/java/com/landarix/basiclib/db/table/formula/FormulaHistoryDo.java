/*
 * Holds one formula search word and its search time, defaulting to "" and 0.
 */
package com.landarix.basiclib.db.table.formula;

/**
 * 公式搜索历史记录
 */
public class FormulaHistoryDo {
    public static final String TABLE_NAME = "FormulaSearchHistory";
    public String word = "";
    public Long searchTime = 0L;
}
