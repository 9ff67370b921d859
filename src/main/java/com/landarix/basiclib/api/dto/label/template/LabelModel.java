/*
 * Carries a whole label template. It holds size, print direction, alignment, preview image URLs,
 * title and description, an optional frame, edit and auto-length flags, background and font
 * colors, a fold flag, and the list of ElementInfo entries placed on the label. It is Serializable
 * and also annotated for Gson, which reads and writes the fold flag under the JSON key "fold". The
 * no-argument constructor leaves every field at its default, while the full constructor sets all
 * sixteen fields in one call.
 */
package com.landarix.basiclib.api.dto.label.template;

import com.google.gson.annotations.SerializedName;
import com.landarix.basiclib.api.dto.label.editor.frame.LabelFrameInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LabelModel implements Serializable {

    /**
     * String fields default to empty strings, so a model built with the no-argument constructor
     * keeps non-null text until a setter, the full constructor or parsed data puts null there.
     */
    private String labelId = "";
    /**
     * Width and height start at 0, and nothing in this class checks that they are positive.
     */
    private double labelWidth = 0;
    private double labelHeight = 0;
    private String printDirection = "";
    private String alignment = "";
    private String bigImgUrl = "";
    private String imgUrl = "";
    private String desc = "";
    private String labelTitle = "";
    /**
     * Null by default, so any reader of the frame must handle a label that has none.
     */
    private LabelFrameInfo labelFrame = null;
    private boolean canEdit = false;
    private boolean isAutoLength = false;
    /**
     * getElementInfos returns this live list, and both the full constructor and setElementInfos
     * keep the caller's list as is, so later edits to that list show up in the model.
     */
    private List<ElementInfo> elementInfos = new ArrayList<>();
    private String labelBackgroundColor = "";
    private  String labelFontColor ="";
    /**
     * Gson maps this field to the key "fold" instead of the field name isFold. That key matches
     * the fold constructor parameter and the isFold/setFold accessors.
     */
    @SerializedName("fold")
    private boolean isFold = false;

    public  LabelModel(){}

    /**
     * Each argument goes into the field of the same meaning in declaration order. Passing null for
     * a String or for the list replaces the empty defaults with null.
     */
    public LabelModel(String labelId, double labelWidth, double labelHeight, String printDirection, String alignment, String bigImgUrl, String imgUrl, String desc, String labelTitle, LabelFrameInfo labelFrame, boolean canEdit, boolean isAutoLength, List<ElementInfo> elementInfos, String labelBackgroundColor, String labelFontColor, boolean fold) {
        this.labelId = labelId;
        this.labelWidth = labelWidth;
        this.labelHeight = labelHeight;
        this.printDirection = printDirection;
        this.alignment = alignment;
        this.bigImgUrl = bigImgUrl;
        this.imgUrl = imgUrl;
        this.desc = desc;
        this.labelTitle = labelTitle;
        this.labelFrame = labelFrame;
        this.canEdit = canEdit;
        this.isAutoLength = isAutoLength;
        this.elementInfos = elementInfos;
        this.labelBackgroundColor = labelBackgroundColor;
        this.labelFontColor = labelFontColor;
        this.isFold = fold;
    }

    public String getLabelId() {
        return labelId;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public double getLabelWidth() {
        return labelWidth;
    }

    public void setLabelWidth(double labelWidth) {
        this.labelWidth = labelWidth;
    }

    public double getLabelHeight() {
        return labelHeight;
    }

    public void setLabelHeight(double labelHeight) {
        this.labelHeight = labelHeight;
    }

    public String getPrintDirection() {
        return printDirection;
    }

    public void setPrintDirection(String printDirection) {
        this.printDirection = printDirection;
    }

    public String getAlignment() {
        return alignment;
    }

    public void setAlignment(String alignment) {
        this.alignment = alignment;
    }

    public String getBigImgUrl() {
        return bigImgUrl;
    }

    public void setBigImgUrl(String bigImgUrl) {
        this.bigImgUrl = bigImgUrl;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLabelTitle() {
        return labelTitle;
    }

    public void setLabelTitle(String labelTitle) {
        this.labelTitle = labelTitle;
    }

    public LabelFrameInfo getLabelFrame() {
        return labelFrame;
    }

    public void setLabelFrame(LabelFrameInfo labelFrame) {
        this.labelFrame = labelFrame;
    }

    public boolean isCanEdit() {
        return canEdit;
    }

    public void setCanEdit(boolean canEdit) {
        this.canEdit = canEdit;
    }

    public boolean isAutoLength() {
        return isAutoLength;
    }

    public void setAutoLength(boolean autoLength) {
        isAutoLength = autoLength;
    }

    public List<ElementInfo> getElementInfos() {
        return elementInfos;
    }

    public void setElementInfos(List<ElementInfo> elementInfos) {
        this.elementInfos = elementInfos;
    }

    public String getLabelBackgroundColor() {
        return labelBackgroundColor;
    }

    public void setLabelBackgroundColor(String labelBackgroundColor) {
        this.labelBackgroundColor = labelBackgroundColor;
    }

    public String getLabelFontColor() {
        return labelFontColor;
    }

    public void setLabelFontColor(String labelFontColor) {
        this.labelFontColor = labelFontColor;
    }

    public boolean isFold() {
        return isFold;
    }

    public void setFold(boolean fold) {
        isFold = fold;
    }
}
