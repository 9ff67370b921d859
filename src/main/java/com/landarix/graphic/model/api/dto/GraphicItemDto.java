/*
 * One album item as returned by the feed, search, collection and detail endpoints; the same type
 * also carries an author's follow state. It is Parcelable: writeToParcel writes the fields in a
 * fixed order and the Parcel constructor, reached through CREATOR, reads them back in that same
 * order. Two items are equal when both have an id and the ids match, and otherwise when their
 * userIds match, so contains and indexOf find a fresh copy of an item rather than requiring the
 * same object. copyToAuthor reduces an item to the two fields that author matching needs.
 */
package com.landarix.graphic.model.api.dto;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.landarix.graphic.model.api.annotation.UserLevel;

import java.util.List;

public class GraphicItemDto implements Parcelable {
    public String id;
    public String userName;
    public int collectNumber;
    public int printNumber;
    public boolean isAttention;
    public boolean isShow;
    public String userPhoto;
    /**
     * Holds one of the UserLevel ints and is normal until data sets it.
     */
    public int userLevel = UserLevel.NORMAL;
    public String materialDescription;
    public int tagId;
    public int likeNumber;
    /**
     * Filled from the wire key createDatetime, whose name differs from the Java field name.
     */
    @SerializedName("createDatetime")
    public String createTime;
    public String userId;
    public List<PhotoItem> photos;
    public String tagName;
    public boolean isCollection;
    public boolean isLike;
    /**
     * The initial "0" applies only to objects built with the no-arg constructor; the Parcel
     * constructor replaces it with whatever was written, null included.
     */
    public String documentId = "0";
    public int fansNumber;
    public String userDesc;
    public String message;
    public long timestamp;

    /**
     * Plain construction path; it keeps the field initial values, such as the normal level and
     * documentId "0".
     */
    public GraphicItemDto() {
    }

    /**
     * Reads fields in exactly the order and types that writeToParcel writes them. Adding or moving
     * a field requires changing both methods, or every later field is read from the wrong
     * position.
     */
    protected GraphicItemDto(Parcel in) {
        id = in.readString();
        userName = in.readString();
        collectNumber = in.readInt();
        printNumber = in.readInt();
        // Booleans travel as one byte, 1 for true and 0 for false; any nonzero byte reads back as
        // true.
        isAttention = in.readByte() != 0;
        isShow = in.readByte() != 0;
        userPhoto = in.readString();
        userLevel = in.readInt();
        materialDescription = in.readString();
        tagId = in.readInt();
        likeNumber = in.readInt();
        createTime = in.readString();
        userId = in.readString();
        // Rebuilds the photo list through PhotoItem.CREATOR to match writeTypedList; a list
        // written as null comes back as null.
        photos = in.createTypedArrayList(PhotoItem.CREATOR);
        tagName = in.readString();
        isCollection = in.readByte() != 0;
        isLike = in.readByte() != 0;
        documentId = in.readString();
        fansNumber = in.readInt();
        userDesc = in.readString();
        message = in.readString();
        timestamp = in.readLong();
    }

    @Override
    public String toString() {
        return "GraphicItemDto{" +
                "id='" + id + '\'' +
                ", userName='" + userName + '\'' +
                ", collectNumber=" + collectNumber +
                ", printNumber=" + printNumber +
                ", isAttention=" + isAttention +
                ", isShow=" + isShow +
                ", userPhoto='" + userPhoto + '\'' +
                ", userLevel='" + userLevel + '\'' +
                ", materialDescription='" + materialDescription + '\'' +
                ", tagId=" + tagId +
                ", likeNumber=" + likeNumber +
                ", createTime='" + createTime + '\'' +
                ", userId='" + userId + '\'' +
                ", photos=" + photos +
                ", tagName='" + tagName + '\'' +
                ", isCollection=" + isCollection +
                ", isLike=" + isLike +
                ", documentId='" + documentId + '\'' +
                ", fansNumber=" + fansNumber +
                ", userDesc='" + userDesc + '\'' +
                ", message='" + message + '\'' +
                ", timestamp='" + timestamp + '\'' +
                '}';
    }

    // Items with ids compare by id, otherwise by userId
    @Override
    public boolean equals(Object o) {
        // Only another GraphicItemDto is compared by key; any other object falls through to the
        // identity check at the end.
        if (o instanceof GraphicItemDto) {
            // Example: if this item's id is "12" and the other's is also "12", they are equal
            // whatever their userIds. If either id is null or empty, the comparison moves on to
            // userId.
            if (!TextUtils.isEmpty(id)) {
                GraphicItemDto item = (GraphicItemDto) o;
                if (!TextUtils.isEmpty(item.id)) {
                    return id.equals(item.id);
                }
            }
            // Reached when either id is empty. For example, two stubs from copyToAuthor, each with
            // a null id and userId "7", compare equal.
            return userId.equals(((GraphicItemDto) o).userId);
        }
        // Object.equals, meaning the result is true only for the same reference.
        return super.equals(o);
    }

    /**
     * Android calls this to rebuild single items and arrays when reading them from a Parcel or
     * Bundle.
     */
    public static final Creator<GraphicItemDto> CREATOR = new Creator<GraphicItemDto>() {
        @Override
        public GraphicItemDto createFromParcel(Parcel in) {
            return new GraphicItemDto(in);
        }

        @Override
        public GraphicItemDto[] newArray(int size) {
            return new GraphicItemDto[size];
        }
    };

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in the order the Parcel constructor reads them; keep the two methods in
     * step.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(userName);
        parcel.writeInt(collectNumber);
        parcel.writeInt(printNumber);
        parcel.writeByte((byte) (isAttention ? 1 : 0));
        parcel.writeByte((byte) (isShow ? 1 : 0));
        parcel.writeString(userPhoto);
        parcel.writeInt(userLevel);
        parcel.writeString(materialDescription);
        parcel.writeInt(tagId);
        parcel.writeInt(likeNumber);
        parcel.writeString(createTime);
        parcel.writeString(userId);
        // Writes the list size, or -1 for a null list, and then each PhotoItem through its own
        // writeToParcel.
        parcel.writeTypedList(photos);
        parcel.writeString(tagName);
        parcel.writeByte((byte) (isCollection ? 1 : 0));
        parcel.writeByte((byte) (isLike ? 1 : 0));
        parcel.writeString(documentId);
        parcel.writeInt(fansNumber);
        parcel.writeString(userDesc);
        parcel.writeString(message);
        parcel.writeLong(timestamp);
    }

    /**
     * A single photo URL, parcelled as one string so it can sit in GraphicItemDto's photo list.
     */
    public static class PhotoItem implements Parcelable{
        public String photoUrl;

        public PhotoItem() {
        }

        protected PhotoItem(Parcel in) {
            photoUrl = in.readString();
        }

        public static final Creator<PhotoItem> CREATOR = new Creator<PhotoItem>() {
            @Override
            public PhotoItem createFromParcel(Parcel in) {
                return new PhotoItem(in);
            }

            @Override
            public PhotoItem[] newArray(int size) {
                return new PhotoItem[size];
            }
        };

        @Override
        public String toString() {
            return "PhotoItem{" +
                    "photoUrl='" + photoUrl + '\'' +
                    '}';
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(photoUrl);
        }
    }

    /**
     * Returns a new item with a null id that holds only userId and isAttention, so equals matches
     * it against other items by userId alone. It gives the same result as FansUserInfo.toAuthor.
     */
    public GraphicItemDto copyToAuthor() {
        GraphicItemDto graphicItemDto = new GraphicItemDto();
        graphicItemDto.userId = userId;
        graphicItemDto.isAttention = isAttention;
        return graphicItemDto;
    }
}
