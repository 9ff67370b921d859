/*
 * Holds the state that every label editor element shares: an item type, content text, a frame and
 * print settings. The type is fixed at construction or changed with setType, and the other
 * settings are set one at a time after the element is made.
 */
package com.landarix.basiclib.api.dto.label.editor.elements;

import com.landarix.basiclib.api.dto.label.editor.frame.LabelFrameInfo;

import java.io.Serializable;

/**
 * Base of the label editor's elements. The item type tells them apart: 0 for LabelTextEntity, 1 for
 * LabelIconEntity.
 */
public class NormalMultipleEntity implements Serializable {
    private int type;
    private String content;
    /**
     * Null until setLabelFrameInfo is called, so getLabelFrameInfo can return null on a fresh
     * element.
     */
    private LabelFrameInfo labelFrameInfo;
    // "horizontal" 或 "vertical"
    private String printDirection;
    /**
     * Stays 0 until setPrintDotHeight is called.
     */
    private int printDotHeight;
    /**
     * Starts false, so no border is shown until setShowBorder(true).
     */
    private boolean showBorder;

    /**
     * Content, frame and direction start null, the dot height 0 and the border off.
     */
    public NormalMultipleEntity(int type) {
        this.type = type;
    }

    /**
     * Only type and content are set here; every other field keeps the defaults of the one-argument
     * constructor.
     */
    public NormalMultipleEntity(int type, String content) {
        this.type = type;
        this.content = content;
    }

    public int getItemType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public LabelFrameInfo getLabelFrameInfo() {
        return labelFrameInfo;
    }

    public void setLabelFrameInfo(LabelFrameInfo labelFrameInfo) {
        this.labelFrameInfo = labelFrameInfo;
    }

    public String getPrintDirection() {
        return printDirection;
    }

    public void setPrintDirection(String printDirection) {
        this.printDirection = printDirection;
    }

    public int getPrintDotHeight() {
        return printDotHeight;
    }

    public void setPrintDotHeight(int printDotHeight) {
        this.printDotHeight = printDotHeight;
    }

    public boolean isShowBorder() {
        return showBorder;
    }

    public void setShowBorder(boolean showBorder) {
        this.showBorder = showBorder;
    }
}
