/*
 * Holds a label length, whether that length is automatic, and a minimum length.
 */
package com.landarix.basiclib.api.dto.label.editor.setting;

public class LabelLengthBean {
    private boolean isAutoLength;
    private float length;
    /**
     * The constructor does not set this, so it reads -1 until setMinLength is called.
     */
    private float minLength =-1;

    /**
     * Both values are stored as given; length is kept even when isAutoLength is true.
     */
    public LabelLengthBean(boolean isAutoLength, float length) {
        this.isAutoLength = isAutoLength;
        this.length = length;
    }

    public void setLength(float length) {
        this.length = length;
    }

    public float getLength() {
        return length;
    }

    public boolean isAutoLength() {
        return isAutoLength;
    }

    public void setAutoLength(boolean autoLength) {
        isAutoLength = autoLength;
    }


    public float getMinLength() {
        return minLength;
    }

    public void setMinLength(float minLength) {
        this.minLength = minLength;
    }
}
