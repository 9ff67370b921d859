/*
 * Names one group of label templates by a numeric id and a display name; the name defaults to an
 * empty string and the id to 0.
 */
package com.landarix.basiclib.api.dto.label.template;

public class LabelTemplateTypeInfo {
    private String labelGroupName = "";
    private long labelGroupId;

    public String getLabelGroupName() {
        return labelGroupName;
    }

    public void setLabelGroupName(String labelGroupName) {
        this.labelGroupName = labelGroupName;
    }

    public long getLabelGroupId() {
        return labelGroupId;
    }

    public void setLabelGroupId(long labelGroupId) {
        this.labelGroupId = labelGroupId;
    }


}
