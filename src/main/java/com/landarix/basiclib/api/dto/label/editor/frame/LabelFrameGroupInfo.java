/*
 * Groups frame entries under a name and an id, with the JSON key frameList filling the list. The
 * list starts empty and the id as an empty string, while the name starts null.
 */
package com.landarix.basiclib.api.dto.label.editor.frame;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class LabelFrameGroupInfo {
    private String labelFrameGroupName=null;
    private String labelFrameGroupId ="";
    @SerializedName(value = "frameList")
    private ArrayList<LabelFrameInfo> labelFrameInfoList=new ArrayList<>();

    public String getLabelFrameGroupName() {
        return labelFrameGroupName;
    }

    public void setLabelFrameGroupName(String labelFrameGroupName) {
        this.labelFrameGroupName = labelFrameGroupName;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this group.
     */
    public ArrayList<LabelFrameInfo> getLabelFrameInfoList() {
        return labelFrameInfoList;
    }

    /**
     * Replaces the list outright; passing null leaves the group with no list.
     */
    public void setLabelFrameInfoList(ArrayList<LabelFrameInfo> labelFrameInfoList) {
        this.labelFrameInfoList = labelFrameInfoList;
    }

    public void setLabelFrameGroupId(String labelFrameGroupId) {
        this.labelFrameGroupId = labelFrameGroupId;
    }

    public String getLabelFrameGroupId() {
        return labelFrameGroupId;
    }
}
