/*
 * Describes one label frame: its id, name, selected flag, URLs for a thumbnail and for header,
 * footer and fill images, and a ratio object read from the JSON key scale. The URL fields are kept
 * by serialization; the loaded images are transient and must be loaded again after an object is
 * restored. The header and footer images are held as Drawables, while the fill image is a Bitmap.
 */
package com.landarix.basiclib.api.dto.label.editor.frame;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LabelFrameInfo implements Serializable {

    private String labelFrameId = null;
    private String labelFrameName;
    private String thumbUrl;
    /**
     * Transient, so Java serialization leaves it out and a restored copy reads null here.
     */
    private transient Drawable thumbDrawable = null;
    /**
     * A primitive boolean, while isSelected() boxes it to Boolean and setSelected unboxes, so
     * passing null to setSelected throws NullPointerException.
     */
    private boolean isSelected = false;

    private String headerImgUrl;
    private String footerImgUrl;
    private String fillImgUrl;
    /**
     * Held as Drawables despite the field names; only fillBitmap is a Bitmap.
     */
    private transient Drawable headerBitmap;
    private transient Drawable footerBitmap;
    private transient Bitmap fillBitmap;
    /**
     * The JSON key scale fills this object; if the key is absent the field stays null.
     */
    @SerializedName(value = "scale")
    private LabelLocationRatioInfo labelLocationRatioInfo;

    public String getHeaderImgUrl() {
        return headerImgUrl;
    }

    public void setHeaderImgUrl(String headerImgUrl) {
        this.headerImgUrl = headerImgUrl;
    }

    public void setFooterImgUrl(String footerImgUrl) {
        this.footerImgUrl = footerImgUrl;
    }

    public String getFooterImgUrl() {
        return footerImgUrl;
    }

    public void setFillImgUrl(String fillImgUrl) {
        this.fillImgUrl = fillImgUrl;
    }

    public String getFillImgUrl() {
        return fillImgUrl;
    }

    public void setLabelLocationRatioInfo(LabelLocationRatioInfo labelLocationRatioInfo) {
        this.labelLocationRatioInfo = labelLocationRatioInfo;
    }

    public LabelLocationRatioInfo getLabelLocationRatioInfo() {
        return labelLocationRatioInfo;
    }

    public Bitmap getFillBitmap() {
        return fillBitmap;
    }

    public void setFillBitmap(Bitmap fillBitmap) {
        this.fillBitmap = fillBitmap;
    }

    public Drawable getFooterBitmap() {
        return footerBitmap;
    }

    public void setFooterBitmap(Drawable footerBitmap) {
        this.footerBitmap = footerBitmap;
    }

    public Drawable getHeaderBitmap() {
        return headerBitmap;
    }

    public void setHeaderBitmap(Drawable headerBitmap) {
        this.headerBitmap = headerBitmap;
    }
    public String getLabelFrameId() {
        return labelFrameId;
    }

    public void setLabelFrameId(String labelFrameId) {
        this.labelFrameId = labelFrameId;
    }

    public String getLabelFrameName() {
        return labelFrameName;
    }

    public void setLabelFrameName(String labelFrameName) {
        this.labelFrameName = labelFrameName;
    }

    public String getThumbUrl() {
        return thumbUrl;
    }

    public void setThumbUrl(String thumbUrl) {
        this.thumbUrl = thumbUrl;
    }

    public Drawable getThumbDrawable() {
        return thumbDrawable;
    }

    public void setThumbDrawable(Drawable thumbDrawable) {
        this.thumbDrawable = thumbDrawable;
    }

    public Boolean isSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }
}
