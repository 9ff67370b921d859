/*
 * Carries the result of one text measurement made by LabelTextWidth: the measured width and text
 * size, a height, the entity measured, the letter spacing in use, and the LabelTextWidth that
 * produced it. Fields that are not set keep the Java defaults of 0 or null.
 */
package com.landarix.label.api.dto.text;

import com.landarix.basiclib.api.dto.label.editor.elements.text.LabelTextEntity;

/**
 * 文本信息的实体类
 */
public class LabelTextInfo {
    private int width;
    private int height;
    private float textSize;
    private LabelTextEntity entity;
    private float letterSpacing;
    private LabelTextWidth labelTextWidth;

    public LabelTextInfo(int width, float textSize) {
        this.width = width;
        this.textSize = textSize;
    }

    /**
     * This constructor leaves textSize at 0.
     */
    public LabelTextInfo(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float size) {
        this.textSize = size;
    }

    public LabelTextEntity getEntity() {
        return entity;
    }

    public void setEntity(LabelTextEntity entity) {
        this.entity = entity;
    }

    public void setLetterSpacing(float letterSpacing) {
        this.letterSpacing = letterSpacing;
    }

    public float getLetterSpacing() {
        return letterSpacing;
    }

    public void setLabelTextWidth(LabelTextWidth labelTextWidth) {
        this.labelTextWidth = labelTextWidth;
    }

    public LabelTextWidth getLabelTextWidth() {
        return labelTextWidth;
    }

    /**
     * Height is set only on the horizontal measurement path, from the bottom of the laid-out text
     * rectangle. The vertical path leaves it at 0.
     */
    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
