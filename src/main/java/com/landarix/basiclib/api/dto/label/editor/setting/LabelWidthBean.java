package com.landarix.basiclib.api.dto.label.editor.setting;

/**
 * Sticky event carrying the label width.
 */
public class LabelWidthBean {
    private int width;

    public LabelWidthBean(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }
}
