/*
 * Describes one filter choice: its id, display name and GPUImage filter object; previewBitmap is
 * not set by the constructor and stays null until assigned.
 */
package com.landarix.picture.model.entity;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;

/**
 * 滤镜相关的
 */
public class Filter {

    //滤镜id
    public int id;
    //滤镜名称
    public String name;
    //gpuimage内部滤镜类
    public GPUImageFilter filterGPU;
    //滤镜效果的预览图
    public Bitmap previewBitmap;

    public Filter(int id, String name, GPUImageFilter filterGPU) {
        this.id = id;
        this.name = name;
        this.filterGPU = filterGPU;
    }
}
