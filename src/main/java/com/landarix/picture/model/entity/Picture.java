/*
 * Holds one collage picture: its source and cropped paths, its filter, brightness and saturation,
 * and its bitmap.
 */
package com.landarix.picture.model.entity;

import android.graphics.Bitmap;

/**
 * 一个拼图等实体：可以是剪切好的图，也可以是本地图片路径
 */

public class Picture {
    /**
     * 剪裁、擦除后的图片路径
     */
    public String cropErasurePath;
    /**
     * 图片资源路径
     */
    public String path;
    /**
     *  下面的是 图片的属性（滤镜，亮度，饱和度）
     */
    public Filter filter;
    public int brightness;
    public int saturation;
    /**
     * 图片的bitmap
     */
    public Bitmap bitmap;
    /**
     * Both paths start out as the given value.
     */
    public Picture(String cropErasurePath) {
        this.cropErasurePath = cropErasurePath;
        this.path = cropErasurePath;
    }

    /**
     * Clears only the adjustments; the paths and bitmap are kept.
     */
    public void reset() {
        filter = null;
        brightness = 0;
        saturation = 0;
    }
}
