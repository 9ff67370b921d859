/*
 * Records a picture's flip flags and rotation degree and passes them through a Parcel. Event names
 * three actions: FLIP, CCW and CW.
 */
package com.landarix.picture.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 记录图片的旋转、翻转信息
 */

public class Rotate implements Parcelable {
    public enum Event {
        FLIP,CCW,CW
    }
    public boolean isFlipX;
    public boolean isFlipY;
    public float degree;
    /**
     * Set only by the constructor; it is neither written to nor read from the parcel, so an
     * instance built from a parcel keeps the default true.
     */
    public boolean flipByDegree = true;

    public Rotate() {

    }

    protected Rotate(Parcel in) {
        // Each flag takes one byte, 1 for true and 0 for false, in the same order writeToParcel
        // uses.
        isFlipX = in.readByte() != 0;
        isFlipY = in.readByte() != 0;
        degree = in.readFloat();
    }

    public Rotate(boolean flipByDegree) {
        this.flipByDegree = flipByDegree;
    }


    /**
     * Clears the flips and the angle but keeps flipByDegree.
     */
    public void reset() {
        isFlipX = false;
        isFlipY = false;
        degree = 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte((byte) (isFlipX ? 1 : 0));
        dest.writeByte((byte) (isFlipY ? 1 : 0));
        dest.writeFloat(degree);
    }

    public void readFromParcel(Parcel dest) {
        isFlipX = dest.readByte() != 0;
        isFlipY = dest.readByte() != 0;
        degree = dest.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Rotate> CREATOR = new Creator<Rotate>() {
        @Override
        public Rotate createFromParcel(Parcel in) {
            return new Rotate(in);
        }

        @Override
        public Rotate[] newArray(int size) {
            return new Rotate[size];
        }
    };


}
