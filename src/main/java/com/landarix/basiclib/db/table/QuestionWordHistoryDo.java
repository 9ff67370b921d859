/*
 * Holds one question history entry with its word and explanation; id is not set by the constructor
 * and starts at 0.
 */
package com.landarix.basiclib.db.table;

/**
 * 题目的历史记录
 */
public class QuestionWordHistoryDo {
    public long id;
    public String word;
    public String explain;

    public QuestionWordHistoryDo(final String word, final String explain) {
        this.word = word;
        this.explain = explain;
    }
}
