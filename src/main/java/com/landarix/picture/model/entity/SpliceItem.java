/*
 * Pairs a picture with its id and rotate state for splicing; the constructor leaves bitmap null
 * for callers to set.
 */
package com.landarix.picture.model.entity;

import android.graphics.Bitmap;

/**
 * 拼图里面加号出来的图片preview =>图片本身配置属性保存
 */

public class SpliceItem {
    public Bitmap bitmap;
    public Rotate rotate;
    public long id;
    public Picture picture;

    public SpliceItem(long id, Picture picture, Rotate rotate) {
        this.id = id;
        this.picture = picture;
        this.rotate = rotate;
    }

}
