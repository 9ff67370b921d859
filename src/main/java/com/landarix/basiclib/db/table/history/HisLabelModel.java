package com.landarix.basiclib.db.table.history;

import com.landarix.basiclib.api.dto.label.template.LabelModel;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A saved label (draft or print history) in the HisLabelModel table. The stored columns are time
 * (primary key), tag (SetTagsTypeConverter), labelModel (LabelModelTypeConverter) and type; the
 * two flags live only in memory. type is the printer series code: odd values are drafts, even
 * values print history (M02S 1/2, P1000 3/4, M02 Pro 5/6, M02H 7/8, M03S 9/10, Y02S 11/12,
 * M03AS 13/14, Y04S 15/16, M04AS 17/18).
 */
public class HisLabelModel {
    public long time;
    /**
     * LinkedHashSet keeps tags unique and in insertion order. Callers edit it in place.
     */
    public Set<String> tag;
    public LabelModel labelModel;
    /**
     * Not stored: whether the row is ticked in the history list.
     */
    public boolean isSelect;
    /**
     * Not stored.
     */
    public boolean isCheck;
    public int type;

    public HisLabelModel(long time, LinkedHashSet<String> tag, LabelModel labelModel, boolean isSelect, boolean isCheck, int type) {
        this.time = time;
        this.tag = tag;
        this.labelModel = labelModel;
        this.isSelect = isSelect;
        this.isCheck = isCheck;
        this.type = type;
    }

    public long getTime() {
        return time;
    }

    public Set<String> getTag() {
        return tag;
    }

    public LabelModel getLabelModel() {
        return labelModel;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
