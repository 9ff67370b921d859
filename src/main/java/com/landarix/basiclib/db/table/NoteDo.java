/*
 * Holds one note row with a draft or history type, a width, and creation and update times.
 */
package com.landarix.basiclib.db.table;

/**
 * 笔记
 */
public class NoteDo {

    /**
     * Here draft is 0 and history is 1, unlike TextPrintDo, where they are 1 and 2.
     */
    public static final int TYPE_DRAFT = 0;
    public static final int TYPE_HISTORY = 1;

    public long id;
    public int type;
    public float width;
    public long createTimeMillis;
    public long updateTimeMillis;
    public boolean isSelected;

    public NoteDo(final int type, final float width) {
        this.type = type;
        this.width = width;
        // Both times come from one clock read, so a new note starts with updateTimeMillis equal to
        // createTimeMillis.
        this.updateTimeMillis = this.createTimeMillis = System.currentTimeMillis();
    }
}
