/*
 * Declares the word-history operations: add one entry, delete a given list, list the entries of
 * one type, and look up one word within a type.
 */
package com.landarix.basiclib.db.dao;

import com.landarix.basiclib.db.table.EnglishHistoryDo;

import java.util.List;

/**
 * ForeignWordHistory table; EnglishHistoryDao_Impl holds the SQL.
 */
public interface EnglishHistoryDao {

    void insetWordHistory(EnglishHistoryDo info);

    void deleteAll(List<EnglishHistoryDo> words);

    /**
     * Newest first.
     */
    List<EnglishHistoryDo> getAllWordHistory(int type);

    EnglishHistoryDo getWordHistory(String word, int type);
}
