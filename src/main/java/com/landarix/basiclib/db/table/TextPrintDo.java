/*
 * Holds a text print job, either a draft or a history entry, with its text, page layout,
 * alignment, style flags, size, typeface and update time. It implements Parcelable so Android can
 * pass it between components. The Parcel constructor reads the fields in exactly the order
 * writeToParcel writes them. CREATOR is the entry point Android calls to rebuild instances and
 * arrays.
 */
package com.landarix.basiclib.db.table;

import android.os.Parcel;
import android.os.Parcelable;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

/**
 * 文字打印
 */
public class TextPrintDo implements Parcelable {

    /**
     * Type values start at 1, so a default-constructed object has type 0, which matches neither
     * value.
     */
    public static final int TYPE_DRAFT = 1;
    public static final int TYPE_HISTORY = 2;

    /**
     * Like type, orientation starts at 1, so the default 0 is neither vertical nor horizontal.
     */
    public static final int ORIENTATION_VERTICAL = 1;
    public static final int ORIENTATION_HORIZONTAL= 2;

    /**
     * ALIGN_LEFT is 0, so a default-constructed object is left-aligned.
     */
    public static final int ALIGN_LEFT = 0;
    public static final int ALIGN_CENTER = 1;
    public static final int ALIGN_RIGHT = 2;

    public static final long ID_UNFINISHED = -1;

    public long id;
    public int type;

    public int orientation;
    public String text;
    public String pageLengths;
    public int paperWidth;
    public String pageName;
    public int pageWidth;

    public int align;
    public boolean isBold;
    public boolean isUnderline;
    public boolean isItalic;


    public int textSize;

    public long typefaceId;

    public long updateTime;

    /**
     * Leaves every field at its Java default: numbers 0, strings null and flags false.
     */
    public TextPrintDo() {}

    /**
     * Must read the same types in the same order as writeToParcel writes them; for example,
     * reading align before pageWidth would put the page width into align and shift every later
     * field.
     */
    protected TextPrintDo(Parcel in) {
        id = in.readLong();
        type = in.readInt();
        orientation = in.readInt();
        text = in.readString();
        pageLengths = in.readString();
        paperWidth = in.readInt();

        pageName = in.readString();
        pageWidth = in.readInt();
        align = in.readInt();
        // Each boolean travels as one byte, and any nonzero byte reads back as true.
        isBold = in.readByte()!= 0;
        isUnderline = in.readByte()!= 0;
        isItalic = in.readByte()!= 0;

        textSize = in.readInt();

        typefaceId = in.readLong();
        updateTime = in.readLong();
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeInt(type);
        dest.writeInt(orientation);
        dest.writeString(text);
        dest.writeString(pageLengths);
        dest.writeInt(paperWidth);
        dest.writeString(pageName);
        dest.writeInt(pageWidth);
        dest.writeInt(align);
        // Writes 1 for true and 0 for false, matching the nonzero test on read.
        dest.writeByte((byte) (isBold ? 1 : 0));
        dest.writeByte((byte) (isUnderline?1:0));
        dest.writeByte((byte) (isItalic?1:0));
        dest.writeInt(textSize);
        dest.writeLong(typefaceId);
        dest.writeLong(updateTime);
    }

    public static final Creator<TextPrintDo> CREATOR = new Creator<TextPrintDo>() {
        @Override
        public TextPrintDo createFromParcel(Parcel source) {
            return new TextPrintDo(source);
        }

        @Override
        public TextPrintDo[] newArray(int size) {
            return new TextPrintDo[size];
        }
    };

    /**
     * Marker annotations for parameters; they declare no elements and, with default retention, are
     * not visible through reflection at runtime.
     */
    @Target(ElementType.PARAMETER)
    public @interface Align {
    }

    @Target(ElementType.PARAMETER)
    public @interface Type {
    }

    @Target(ElementType.PARAMETER)
    public @interface Orientation {
    }
}
