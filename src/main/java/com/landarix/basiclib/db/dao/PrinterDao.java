/*
 * Declares Printer table access: save a MAC and alias, list all, look up alias.
 */
package com.landarix.basiclib.db.dao;

import com.landarix.basiclib.db.table.PrinterDo;

import java.util.List;

public interface PrinterDao {

    void insert(final PrinterDo printerDo);

    List<PrinterDo> getAll();

    String getAlias(final String mac);
}
