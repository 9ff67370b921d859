/*
 * Extends Brief with extra spelling fields, a library id, a transformation field, a collect flag,
 * a word id and a list of example sentences. Only the nested ExampleSentence implements
 * Parcelable; Word itself does not.
 */
package com.landarix.basiclib.api.dto;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Word extends Brief {

    public String en;
    public String uk;

    public String libraryId;  //所属题库
    public String transformation;

    //是否收藏
    public Boolean ifCollect;
    public Long newWordId;

    @SerializedName("exampleSentence")
    public List<ExampleSentence> sentences;

    /**
     * Maps the JSON keys NetworkEn and NetworkCn to en and cn, and parcels en, cn and ttsMp3 in
     * that fixed order, which readFromParcel must mirror.
     */
    public static class ExampleSentence implements Parcelable {
        @SerializedName("NetworkEn")
        public String en;
        @SerializedName("NetworkCn")
        public String cn;

        public String ttsMp3;

        public ExampleSentence() {
        }

        /**
         * Delegates to readFromParcel so that the read order is defined in one place.
         */
        protected ExampleSentence(Parcel in) {
            readFromParcel(in);
        }

        public static final Creator<ExampleSentence> CREATOR = new Creator<ExampleSentence>() {
            @Override
            public ExampleSentence createFromParcel(Parcel source) {
                return new ExampleSentence(source);
            }

            @Override
            public ExampleSentence[] newArray(int size) {
                return new ExampleSentence[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.en);
            dest.writeString(this.cn);
            dest.writeString(this.ttsMp3);
        }

        public void readFromParcel(Parcel source) {
            this.en = source.readString();
            this.cn = source.readString();
            this.ttsMp3 = source.readString();
        }
    }
}
