/*
 * Declares the storage operations for print history rows: insert one, delete a list, read all of
 * them, or read those with a given phone.
 */
package com.landarix.document.database.dao;

import com.landarix.document.database.entity.PrintHistoryEntity;

import java.util.List;

public interface PrintHistoryDao {

    long insert(PrintHistoryEntity entry);

    int delete(List<PrintHistoryEntity> list);

    List<PrintHistoryEntity> queryAll();

    List<PrintHistoryEntity> queryByPhone(String phone);
}
