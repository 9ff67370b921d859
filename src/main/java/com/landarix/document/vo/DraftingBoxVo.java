/*
 * Wraps a PhotoDocument with per-item edit-mode and selection flags, both starting false, for list
 * display.
 */
package com.landarix.document.vo;

import com.landarix.document.api.dto.PhotoDocument;

public class DraftingBoxVo {
    public boolean isEditMode;
    public boolean isSelected;
    public PhotoDocument entity;

    public DraftingBoxVo(PhotoDocument entity) {
        this.isEditMode = false;
        this.isSelected = false;
        this.entity = entity;
    }
}
