/*
 * Places one picture in a free-form collage by its centre point and rotation degree; isOnlyMove
 * and picture are assigned afterwards.
 */
package com.landarix.picture.model.entity;

/**
 * 自由拼图入口的图片
 */

public class FreeItem {
    public float degree;
    public float centreX;
    public float centreY;

    public boolean isOnlyMove;
    public Picture picture;

    public FreeItem(float centreX, float centreY, float degree) {
        this.degree = degree;
        this.centreX = centreX;
        this.centreY = centreY;
    }
}
