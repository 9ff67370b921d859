/*
 * Pairs a PrintHistoryEntity with mutable edit-mode and selection flags, both cleared on
 * construction, so a list can track them per item.
 */
package com.landarix.document.vo;

import com.landarix.document.database.entity.PrintHistoryEntity;

public class PrintHistoryVo {
    public boolean isEditMode;
    public boolean isSelected;
    public PrintHistoryEntity entity;

    public PrintHistoryVo(PrintHistoryEntity entity) {
        this.isEditMode = false;
        this.isSelected = false;
        this.entity = entity;
    }
}
