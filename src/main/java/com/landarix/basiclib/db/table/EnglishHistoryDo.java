/*
 * Holds one row of the English word history, with the word, its explanation, an optional word id
 * and a record type.
 */
package com.landarix.basiclib.db.table;

/**
 * 英语单词的历史记录
 */
public class EnglishHistoryDo {
    public static final String TABLE_NAME = "ForeignWordHistory";
    /**
     * Values for the type field; the constructor stores whatever int it is given without checking
     * it against these.
     */
    public static final int TYPE_NORMAL = 0;
    public static final int TYPE_CARD = 1;

    public long id;
    public String word;
    public String explain;
    /**
     * Boxed, so it can be null when an entry has no word id.
     */
    public Long wordId;
    public int type;

    public EnglishHistoryDo(final String word, final String explain, final Long wordId, final int type) {
        this.word = word;
        this.explain = explain;
        this.wordId = wordId;
        this.type = type;
    }
}
