/*
 * A single dividing line of a collage layout, with an orientation, a position given as a fraction
 * of the layout, and the indices of the lines it starts and ends on. Layout reads these to work
 * out block edges. It clones and parcels lines in list order so those indices stay valid.
 */
package com.landarix.picture.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 拼图中的分割线
 */

public class Line implements Cloneable,Parcelable {
    /**
     * For HORIZONTAL, percent is a vertical position, which Layout returns as a top or bottom; for
     * VERTICAL it is a horizontal one.
     */
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    //方向：HORIZONTAL 或 VERTICAL
    public int orientation;
    /**
     * Indices into the owning Layout's lineList; -1 means the line runs to the layout edge on that
     * end.
     */
    public int startIndex = -1;
    public int endIndex = -1;
    //线所在位置的百分比
    public float percent;

    public Line(@Orientation int orientation, float percent) {
        this.orientation = orientation;
        this.percent = percent;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Read order must match writeToParcel: orientation, startIndex, endIndex, percent.
     */
    protected Line(Parcel in) {
        orientation = in.readInt();
        startIndex = in.readInt();
        endIndex = in.readInt();
        percent = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(orientation);
        dest.writeInt(startIndex);
        dest.writeInt(endIndex);
        dest.writeFloat(percent);

    }

    public void readFromParcel(Parcel dest) {
        orientation = dest.readInt();
        startIndex = dest.readInt();
        endIndex = dest.readInt();
        percent = dest.readFloat();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Line> CREATOR = new Creator<Line>() {
        @Override
        public Line createFromParcel(Parcel in) {
            return new Line(in);
        }

        @Override
        public Line[] newArray(int size) {
            return new Line[size];
        }
    };


    /**
     * Has no members and only source retention, so it lists no allowed values and is gone at run
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Orientation {
    }
}
