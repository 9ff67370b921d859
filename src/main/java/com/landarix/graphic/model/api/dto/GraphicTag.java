/*
 * A tag with a numeric id and a name. It is Parcelable, with the id written and read first and
 * then the name. Two tags are equal when their names match, whatever their ids, so a tag built
 * from a name alone matches a server tag that has the same name.
 */
package com.landarix.graphic.model.api.dto;

import android.os.Parcel;
import android.os.Parcelable;

public class GraphicTag implements Parcelable {
    public int id;
    public String tagName;

    public GraphicTag() {
    }

    public GraphicTag(int id, String tagName) {
        this.id = id;
        this.tagName = tagName;
    }

    /**
     * Leaves id at 0; only the name takes part in equals.
     */
    public GraphicTag(String tagName) {
        this.tagName = tagName;
    }

    /**
     * Reads id and then tagName, mirroring the order writeToParcel uses.
     */
    protected GraphicTag(Parcel in) {
        id = in.readInt();
        tagName = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GraphicTag) {
            GraphicTag tag = (GraphicTag) o;
            return tagName.equals(tag.tagName);
        }
        return false;
    }

    @Override
    public String toString() {
        return "RecommendTag{" +
                "id=" + id +
                ", tagName='" + tagName + '\'' +
                '}';
    }

    public static final Creator<GraphicTag> CREATOR = new Creator<GraphicTag>() {
        @Override
        public GraphicTag createFromParcel(Parcel in) {
            return new GraphicTag(in);
        }

        @Override
        public GraphicTag[] newArray(int size) {
            return new GraphicTag[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(tagName);
    }
}
