/*
 * Describes one downloadable font material as a Gson bean, with its table id, network id, name,
 * download and thumbnail URLs, local path and a selection flag. The SerializedName annotations map
 * the typeface JSON keys onto the fields. The @Expose marks change serialization only when Gson is
 * built to exclude fields without that annotation. The first two constructors set every string to
 * an empty string rather than null, so the getters return "" until a setter or the full
 * constructor supplies a value.
 */
package com.landarix.basiclib.db.table;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 字体素材包
 */
public class FontMaterial {

    /**
     * 素材包id，表id
     */
    private int id;
    /**
     * 素材包id，网络id
     */
    @SerializedName("typefaceId")
    private String materialId;
    /**
     * 素材包名称
     */
    @SerializedName("typefaceName")
    private String materialName;
    /**
     * 网络下载地址
     */
    @SerializedName("typefaceUrl")
    private String materialUrl;
    /**
     * 缩略图地址
     */
    @SerializedName("typefaceThumbUrl")
    private String typefaceThumbUrl;
    /**
     * 素材本地路径
     */
    @Expose()
    private String materialPath;

    /**
     * 是否选中
     */
    @Expose()
    private boolean isSelected;

    /**
     * An empty material: id 0, every string empty and nothing selected.
     */
    public FontMaterial() {
        id = 0;
        materialId = "";
        materialName = "";
        materialUrl = "";
        typefaceThumbUrl = "";
        materialPath = "";
        isSelected = false;
    }

    /**
     * Same defaults as the no-argument constructor, but with the given table id.
     */
    public FontMaterial(int id) {
        this.id = id;
        materialId = "";
        materialName = "";
        materialUrl = "";
        typefaceThumbUrl = "";
        materialPath = "";
        isSelected = false;
    }

    /**
     * Stores every argument exactly as given, nulls included, with no defaulting to empty strings.
     */
    public FontMaterial(int id, String materialId, String materialName, String materialUrl, String typefaceThumbUrl, String materialPath, boolean isSelected) {
        this.id = id;
        this.materialId = materialId;
        this.materialName = materialName;
        this.materialUrl = materialUrl;
        this.typefaceThumbUrl = typefaceThumbUrl;
        this.materialPath = materialPath;
        this.isSelected = isSelected;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMaterialId() {
        return materialId;
    }

    public void setMaterialId(String materialId) {
        this.materialId = materialId;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getMaterialUrl() {
        return materialUrl;
    }

    public void setMaterialUrl(String materialUrl) {
        this.materialUrl = materialUrl;
    }

    public String getTypefaceThumbUrl() {
        return typefaceThumbUrl;
    }

    public void setTypefaceThumbUrl(String typefaceThumbUrl) {
        this.typefaceThumbUrl = typefaceThumbUrl;
    }

    public String getMaterialPath() {
        return materialPath;
    }

    public void setMaterialPath(String materialPath) {
        this.materialPath = materialPath;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
