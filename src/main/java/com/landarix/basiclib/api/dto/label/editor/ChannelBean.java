/*
 * Holds one editor panel tab as three strings. The constructor sets them and only getters follow,
 * so a tab's values cannot change through this class.
 */
package com.landarix.basiclib.api.dto.label.editor;

import java.io.Serializable;

/**
 * One tab of an editor panel: id, title and sort key.
 */
public class ChannelBean implements Serializable {
    private String materialGroupId;
    private String materialGroupName;
    /**
     * Kept as text, so if two keys are compared as strings they order by character: "10" comes
     * before "9".
     */
    private String materialGroupSort;

    public ChannelBean(String materialGroupId, String materialGroupName, String materialGroupSort) {
        this.materialGroupId = materialGroupId;
        this.materialGroupName = materialGroupName;
        this.materialGroupSort = materialGroupSort;
    }

    public String getMaterialGroupId() {
        return materialGroupId;
    }

    public String getMaterialGroupName() {
        return materialGroupName;
    }

    public String getMaterialGroupSort() {
        return materialGroupSort;
    }
}
