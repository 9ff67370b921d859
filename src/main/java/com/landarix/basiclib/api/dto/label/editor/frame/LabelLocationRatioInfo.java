/*
 * Holds four double ratios mapped from the short JSON keys x, w, h and y onto header width, footer
 * width, content height and content top. The annotations, not the field names, decide the JSON
 * keys, so renaming a field keeps its key.
 */
package com.landarix.basiclib.api.dto.label.editor.frame;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public  class LabelLocationRatioInfo implements Serializable {
    /**
     * Note that the key x maps to a width and y to a top position; keep each pairing when changing
     * either the annotation or the field.
     */
    @SerializedName(value = "x")
    private  double headerWidthRatio;
    @SerializedName(value = "w")
    private double footerWidthRatio;
    @SerializedName(value = "h")
    private double contentHeightRatio;
    @SerializedName(value = "y")
    private double contentTopRatio;

    public double getHeaderWidthRatio() {
        return headerWidthRatio;
    }

    public void setHeaderWidthRatio(double headerWidthRatio) {
        this.headerWidthRatio = headerWidthRatio;
    }

    public double getFooterWidthRatio() {
        return footerWidthRatio;
    }

    public void setFooterWidthRatio(double footerWidthRatio) {
        this.footerWidthRatio = footerWidthRatio;
    }

    public double getContentHeightRatio() {
        return contentHeightRatio;
    }

    public void setContentHeightRatio(double contentHeightRatio) {
        this.contentHeightRatio = contentHeightRatio;
    }

    public double getContentTopRatio() {
        return contentTopRatio;
    }

    public void setContentTopRatio(double contentTopRatio) {
        this.contentTopRatio = contentTopRatio;
    }
}
