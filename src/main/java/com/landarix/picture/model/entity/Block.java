/*
 * A grid cell of a collage layout, described by the indices of the four lines that bound it. The
 * indices point into the owning Layout's lineList, and Layout reads them to find how far a line
 * may move.
 */
package com.landarix.picture.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 布局的网格(线条区分的每个区域)
 */

public class Block implements Cloneable,Parcelable {
    //切割后形成网格之，每个网格联系的相关的线的记录点
    public int leftIndex = -1;
    /**
     * -1 means no line on that side: Layout reads a missing left or top as 0 and a missing right
     * or bottom as 1, the outer edge.
     */
    public int topIndex = -1;
    public int rightIndex = -1;
    public int bottomIndex = -1;

    public Block(){}

    @Override
    public Object clone() throws CloneNotSupportedException {
        // A plain field copy is enough here because every field is an int.
        return super.clone();
    }

    /**
     * Reads in the order writeToParcel writes: left, top, right, bottom; changing one order
     * without the other swaps sides.
     */
    protected Block(Parcel in) {
        leftIndex = in.readInt();
        topIndex = in.readInt();
        rightIndex = in.readInt();
        bottomIndex = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(leftIndex);
        dest.writeInt(topIndex);
        dest.writeInt(rightIndex);
        dest.writeInt(bottomIndex);
    }
    public void readFromParcel(Parcel dest) {
        leftIndex = dest.readInt();
        topIndex = dest.readInt();
        rightIndex = dest.readInt();
        bottomIndex = dest.readInt();
    }
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Block> CREATOR = new Creator<Block>() {
        @Override
        public Block createFromParcel(Parcel in) {
            return new Block(in);
        }

        @Override
        public Block[] newArray(int size) {
            return new Block[size];
        }
    };
}
