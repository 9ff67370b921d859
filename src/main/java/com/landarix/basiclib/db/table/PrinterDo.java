/*
 * Holds one printer, identified by its MAC address, with a display alias.
 */
package com.landarix.basiclib.db.table;

/**
 * 打印机
 */
public class PrinterDo {
    public String mac;
    public String alias;

    public PrinterDo(final String mac, final String alias) {
        this.mac = mac;
        this.alias = alias;
    }
}
