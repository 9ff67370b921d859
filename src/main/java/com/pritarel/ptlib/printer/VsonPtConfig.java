package com.pritarel.ptlib.printer;

import android.graphics.Bitmap;

/**
 * State of the connected printer as reported by its status frames, plus the label and print
 * settings the SDK reads while printing. All static: one printer is connected at a time.
 */
public class VsonPtConfig {

    /**
     * 打印头默认点数(384点，203dpi)
     */
    public static final int DEFAULT_PT_DOT = 384;

    /**
     * 203dpi打印头每毫米的点(行)数
     */
    public static final int DOTS_PER_MM = 8;

    public enum LabelPaperType {
        /** 连续纸 */
        continuous,
        /** 间隙纸（标签纸） */
        gap
    }

    /** 每行点数 */
    public static int ptDot = DEFAULT_PT_DOT;
    /** 打印宽度（状态帧上报） */
    public static int btWith = DEFAULT_PT_DOT;
    public static int ptChip = 0;
    public static int ptVersion = 0;
    public static String ptAddress = "";
    /** 蓝牙名称中"#"之前的部分 */
    public static String ptType = "";
    public static boolean supportPrintLabel = false;
    public static boolean supportPtOta = false;

    public static LabelPaperType PT_LABEL_TYPE = LabelPaperType.continuous;
    /** 标签高度(mm) */
    public static int PT_TAG_HEIGHT = 30;
    /** 标签间隙(mm) */
    public static float PT_TAG_INTERVAL = 2.0F;

    /** 正在打印图片（能量略降） */
    public static boolean doPrintPic = false;
    /** 正在打印保存的标签图片 */
    public static boolean doPrintSavedLabelPic = false;
    public static Bitmap printBitmap;

    /**
     * Forgets the printer that was connected.
     */
    public static void reSetCurrentPtInfo() {
        ptDot = DEFAULT_PT_DOT;
        btWith = DEFAULT_PT_DOT;
        ptChip = 0;
        ptVersion = 0;
        ptAddress = "";
        ptType = "";
        supportPrintLabel = false;
        supportPtOta = false;
    }

    /**
     * Clears the label print state once it has printed or its editing is left.
     */
    public static void reSetPtLabelPrintFinishOrExitEdit() {
        doPrintPic = false;
        doPrintSavedLabelPic = false;
        printBitmap = null;
    }

    /**
     * Blank rows left after each copy so copies do not touch. A single copy needs none.
     *
     * @return 行数
     */
    public static int calculationSkipLengthBetweenPics(int copies, float mm) {
        return copies > 1 ? mm2Rows(mm) : 0;
    }

    /**
     * Blank rows fed after the last copy, so the print clears the tear bar.
     *
     * @return 行数
     */
    public static int calculationSkipNumAtPrintEnd(float mm) {
        return mm2Rows(mm);
    }

    private static int mm2Rows(float mm) {
        return Math.max(0, Math.round(mm * DOTS_PER_MM));
    }
}
