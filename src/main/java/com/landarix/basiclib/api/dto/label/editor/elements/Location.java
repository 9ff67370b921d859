package com.landarix.basiclib.api.dto.label.editor.elements;

import java.io.Serializable;

/**
 * Position and size of a template element in millimetres, filled by Gson from the template JSON.
 */
public class Location implements Serializable {
    private float x;
    private float y;
    private float w;
    private float h;

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getW() {
        return w;
    }

    public float getH() {
        return h;
    }
}
