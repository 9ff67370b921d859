/*
 * One entry from getMaterialImageList: id, file name, full picture and thumbnail.
 */
package com.landarix.graphic.model.api.dto;

/**
 * 图片列表类
 */

public class MaterialImg {
    public String materialId;
    public String materialFileName;

    public String materialPic;
    public String materialThumbPic;
}
