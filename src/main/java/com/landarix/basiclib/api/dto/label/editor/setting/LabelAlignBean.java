/*
 * Pairs an align string with a direction string; neither value is checked.
 */
package com.landarix.basiclib.api.dto.label.editor.setting;

public class LabelAlignBean {
    private String  align;
    private String direction;

    /**
     * There is no no-argument constructor, so both values must be given when the object is built.
     */
    public LabelAlignBean(String align, String direction) {
        this.align = align;
        this.direction = direction;
    }

    public String getAlign() {
        return align;
    }

    public String getDirection() {
        return direction;
    }

    public void setAlign(String align) {
        this.align = align;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }
}
