/*
 * Describes each physical paper format in millimetres: full size, printable area, the unprinted
 * head strip and the gap between pages. The lookups pick Roll when the model's saved paper type is
 * InfiniteRoll. Otherwise they pick Letter or Legal from the size mode saved in ImageSP.
 * Millimetres become pixels by dividing by a millimetres-per-pixel resolution and truncating.
 */
package com.landarix.basicres.sp;

import android.util.Size;
import android.util.SizeF;

import com.landarix.basicres.LibraryKit;

public enum PaperSizeType {

    /**
     * Arguments are id, paper width, paper height, print width, print height, head and page
     * spacing; all except id are in millimetres.
     */
    Letter(0, 210, 310, 210, 272, 16, 0),
    Legal(1, 210, 375, 210, 335, 12, 0),
    /**
     * Only the roll has a non-zero gap between pages, and its paper area equals its printable
     * area.
     */
    Roll(2, 210, 990, 210, 990, 12, 30),
    ;

    /**
     * 编号
     */
    public final int id;

    /**
     * 纸张宽度
     */
    public final float paperWidth;

    /**
     * 纸张长度
     */
    public final float paperHeight;


    /**
     * 可打印宽度
     */
    public final float printWidth;

    /**
     * 可打印长度
     */
    public final float printHeight;

    /**
     * 头部未打印宽度（大致明显的那一部分），绘制虚线用
     */
    public final float paperHead;

    /**
     * 每页之间的间隔
     */
    public final float paperSpace;

    PaperSizeType(int id, float paperWidth, float paperHeight, float printWidth,
                  float printHeight, float paperHead, float paperSpace) {
        this.id = id;
        this.paperWidth = paperWidth;
        this.printWidth = printWidth;
        this.paperHeight = paperHeight;
        this.printHeight = printHeight;
        this.paperHead = paperHead;
        this.paperSpace = paperSpace;
    }

    // >>>>>>>>>> 纸张类型相关
    public static PaperSizeType getPaperSizeType(String model) {
        if (PaperType.InfiniteRoll == PaperType.getSavePaperType(model)) {
            return Roll;
        } else {
            return getLetterOrLegal();
        }
    }

    public static PaperSizeType getPaperSizeTypeById(int sizeId) {
        for (PaperSizeType type : PaperSizeType.values()) {
            if (type.id == sizeId) return type;
        }
        // An unknown id falls back to Letter.
        return Letter;
    }

    public static int getRollSpace(float resolution) {
        // For example, the 30 mm roll gap at 0.125 mm/px gives 240 px, truncated to an int.
        return ((int) (PaperSizeType.Roll.paperSpace / resolution));
    }

    public static PaperSizeType getLetterOrLegal() {
        if (ImageSP.getSaveSizeMode(LibraryKit.getContext()) == 0) {
            return Letter;
        } else {
            return Legal;
        }
    }


    // >>>>>>>>>> 坐标轴相关

    /**
     * 纸张上下无效区域，卷纸为0
     */
    public static Size getPaperInvalidSize(float resolution, String model) {
        // Roll paper has no head or footer margin, so both offsets are 0; otherwise the result
        // matches ImageSP.getPaperInvalidSize, with width as head and height as footer in pixels.
        if (PaperType.InfiniteRoll == PaperType.getSavePaperType(model)) {
            return new Size(0, 0);
        } else {
            SizeF size = ImageSP.getHeadFooterSize(ImageSP.getSaveSizeMode(LibraryKit.getContext()));
            return new Size((int) (size.getWidth() / resolution), (int) (size.getHeight() / resolution));
        }
    }
}
