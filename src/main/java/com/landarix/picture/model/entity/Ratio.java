/*
 * An aspect ratio stored as two integer weights, e.g. 3 and 4 for a 3:4 frame, which can be passed
 * through a Parcel.
 */
package com.landarix.picture.model.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 比例
 */
public class Ratio implements Parcelable {
    public int weightX = 1;
    public int weightY = 1;

    /**
     * Reads weightX then weightY, the order writeToParcel writes them; readFromParcel uses the
     * same order to refill an existing instance.
     */
    protected Ratio(Parcel in) {
        weightX = in.readInt();
        weightY = in.readInt();
    }
    public Ratio(int weightX, int weightY) {
        this.weightX = weightX;
        this.weightY = weightY;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(weightX);
        dest.writeInt(weightY);
    }

    public void readFromParcel(Parcel dest) {
        weightX = dest.readInt();
        weightY = dest.readInt();

    }
    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Ratio> CREATOR = new Creator<Ratio>() {
        @Override
        public Ratio createFromParcel(Parcel in) {
            return new Ratio(in);
        }

        @Override
        public Ratio[] newArray(int size) {
            return new Ratio[size];
        }
    };

}
