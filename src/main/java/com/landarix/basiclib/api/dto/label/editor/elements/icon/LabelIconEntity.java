/*
 * Holds one icon element on a label: a sticker URL, a scale, a type name with a position inside
 * that type, a width, a boolean mode flag, and the decoded image as a Drawable. Everything but the
 * Drawable can be serialized, so after Java deserialization the image must be supplied again
 * through setDrawable.
 */
package com.landarix.basiclib.api.dto.label.editor.elements.icon;

import android.graphics.drawable.Drawable;

import com.landarix.basiclib.api.dto.label.editor.elements.NormalMultipleEntity;

import java.io.Serializable;

public class LabelIconEntity extends NormalMultipleEntity implements Serializable {
    private String labelStickerUrl;
    /**
     * Scale starts at 1.0, so an icon whose scale is never set is used at its stored size.
     */
    private float scale =1.0f;
    /**
     * Transient, so Java serialization leaves it out and Gson skips it by default; a restored copy
     * reads null here.
     */
    private transient Drawable drawable;
    private String iconType =null;
    private int iconPositionInType =0;
    /**
     * No initializer, so the width reads 0 until setCurrentWidth is called.
     */
    private int currentWidth;
    private boolean isFoldModel =false;
    /**
     * The item type is passed unchanged to the NormalMultipleEntity constructor; this class keeps
     * no copy of it.
     */
    public LabelIconEntity(int itemType) {
        super(itemType);
    }

    public String getLabelStickerUrl() {
        return labelStickerUrl;
    }

    public void setLabelStickerUrl(String labelStickerUrl) {
        this.labelStickerUrl = labelStickerUrl;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    public Drawable getDrawable(){
        return drawable;
    }

    public String getIconType() {
        return iconType;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    public int getIconPositionInType() {
        return iconPositionInType;
    }

    public void setIconPositionInType(int iconPositionInType) {
        this.iconPositionInType = iconPositionInType;
    }

    public int getCurrentWidth() {
        return currentWidth;
    }

    public void setCurrentWidth(int currentWidth) {
        this.currentWidth = currentWidth;
    }

    public boolean isFoldModel() {
        return isFoldModel;
    }

    public void setFoldModel(boolean foldModel) {
        isFoldModel = foldModel;
    }
}
