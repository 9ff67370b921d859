/*
 * Declares print-history access: insert, delete one or many, read one page given an index and
 * size, or read all records.
 */
package com.landarix.basiclib.db.dao;

import com.landarix.basiclib.db.table.history.PrintHistoryModel;

import java.util.List;

public interface PrinterHistoryDao {
    void insert(final PrintHistoryModel printHistoryModel);

    void delete(final PrintHistoryModel printHistoryModel);

    void delete(List<PrintHistoryModel> printHistoryModels);

    List<PrintHistoryModel> getPageList(final int pageIndex, final int pagesize);

    List<PrintHistoryModel> getAll();
}
