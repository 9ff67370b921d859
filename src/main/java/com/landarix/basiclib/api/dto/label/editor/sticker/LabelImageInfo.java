package com.landarix.basiclib.api.dto.label.editor.sticker;

import android.graphics.drawable.Drawable;

import java.io.Serializable;

/**
 * One sticker of a sticker group. The drawable is transient: it is loaded from imageUrl and is
 * null after deserialization.
 */
public class LabelImageInfo implements Serializable {
    private String imageUrl;
    private transient Drawable drawable;
    private boolean isSelected = false;

    public String getImageUrl() {
        return imageUrl;
    }

    public Drawable getDrawable() {
        return drawable;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
