/*
 * Holds one named group of label stickers: its id, its display name and the list of LabelImageInfo
 * entries in it, and can be written with Java serialization.
 */
package com.landarix.basiclib.api.dto.label.editor.sticker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LabelImageGroupInfo implements Serializable {

    /**
     * Id and name start as empty strings, so a fresh instance returns non-null text until a setter
     * stores null.
     */
    private String labelStickerGroupId = "";
    private String labelStickerGroupName = "";
    /**
     * The getter hands out this same list, not a copy, so adding to it changes the group; the
     * setter replaces it and accepts null.
     */
    private List<LabelImageInfo> stickerList = new ArrayList<>();

    public String getLabelStickerGroupId() {
        return labelStickerGroupId;
    }

    public void setLabelStickerGroupId(String labelStickerGroupId) {
        this.labelStickerGroupId = labelStickerGroupId;
    }

    public String getLabelStickerGroupName() {
        return labelStickerGroupName;
    }

    public void setLabelStickerGroupName(String labelStickerGroupName) {
        this.labelStickerGroupName = labelStickerGroupName;
    }

    public List<LabelImageInfo> getStickerList() {
        return stickerList;
    }

    public void setStickerList(List<LabelImageInfo> stickerList) {
        this.stickerList = stickerList;
    }

}
