/*
 * Reads and writes app preferences through SPUtil: privacy consent, the last connected printer
 * model, a paper type per model, the Letter/Legal size mode and a millimetre-unit flag. The size
 * helpers take millimetre dimensions from PaperSizeType, choosing between them by the saved size
 * mode. The pixel variants then divide those millimetres by a resolution given in millimetres per
 * pixel. Some methods take a Context and others use LibraryKit.getContext().
 */
package com.landarix.basicres.sp;

import android.content.Context;
import android.util.Size;
import android.util.SizeF;

import androidx.annotation.NonNull;

import com.landarix.basiclib.util.SPUtil;
import com.landarix.basicres.LibraryKit;

/**
 * @apiNote actual type is defined in PaperType
 */
public class ImageSP {

    public static final String PRIVACY_IS_AGREE = "privacy-is-agree";
    public static final String DEVICE_MODEL = "pre-connect-device";

    public static final String PAPER_TYPE_SEL = "paper-type-sel";

    public static final String PAPER_SIZE_MODE = "paper-size-mode"; // 0 LETTER, 1 LEGAL
    public static final String UNIT_IS_MM = "unit-is-mm";

    // =============== 协议
    public static boolean isPrivacyAgree(Context context) {
        return SPUtil.getBoolean(context, PRIVACY_IS_AGREE, false);
    }

    public static void savePrivacyAgree(Context context, boolean agree) {
        SPUtil.putBoolean(context, PRIVACY_IS_AGREE, agree);
    }

    // =============== 打印机型号
    public static void saveConnectModel(String model) {
        SPUtil.putString(LibraryKit.getContext(), DEVICE_MODEL, model);
    }

    public static String getPreConnectModel() {
        return SPUtil.getString(LibraryKit.getContext(), DEVICE_MODEL, "");
    }

    // =============== 纸张类型
    public static int getSavePaperType(String model) {
        // When nothing has been saved for this model, the result is the FourLayer id.
        return SPUtil.getInt(LibraryKit.getContext(), getPaperKey(model), PaperType.FourLayer.id);
    }

    public static void savePaperType(String model, int paperId) {
        SPUtil.putInt(LibraryKit.getContext(), getPaperKey(model), paperId);
    }

    @NonNull
    private static String getPaperKey(String model) {
        // Keys are built per printer model, so each model remembers its own paper type; by string
        // concatenation a null model gives the key "null-paper-type-sel".
        return model + "-" + PAPER_TYPE_SEL;
    }

    // =============== 纸张大小
    public static int getSaveSizeMode(Context context) {
        // 0 means Letter; the size helpers below treat any other value as Legal.
        return SPUtil.getInt(context, PAPER_SIZE_MODE, 0);
    }

    public static void saveSizeMode(Context context, int mode) {
        SPUtil.putInt(context, PAPER_SIZE_MODE, mode);
    }

    // =============== 单位
    public static boolean isMM(Context context) {
        // Defaults to millimetres when nothing has been saved.
        return SPUtil.getBoolean(context, UNIT_IS_MM, true);
    }

    public static void saveUnit(Context context, boolean isMM) {
        SPUtil.putBoolean(context, UNIT_IS_MM, isMM);
    }

    // =============== 其它帮助函数
    /**
     * @param resol /px - /mm
     */
    public static Size getPrintSize(Context context, float resol) {
        SizeF printMM = getPrintSizeMm(context);
        // Dividing millimetres by millimetres-per-pixel gives pixels, and the int cast truncates;
        // for example, the Letter print width of 210 mm at 0.125 mm/px gives 1680 px.
        return new Size((int) (printMM.getWidth() / resol), (int) (printMM.getHeight() / resol));
    }

    public static Size getPaperSize(Context context, float resol) {
        SizeF paperMmByMode = getPaperSizeMmByMode(ImageSP.getSaveSizeMode(context));
        return new Size((int) (paperMmByMode.getWidth() / resol), (int) (paperMmByMode.getHeight() / resol));
    }

    public static Size getPaperInvalidSize(Context context, float resol) {
        // The returned Size carries the head height as its width and the footer height as its
        // height, not a real width and height.
        SizeF headFooterSize = getHeadFooterSize(ImageSP.getSaveSizeMode(context));
        return new Size((int) (headFooterSize.getWidth() / resol), (int) (headFooterSize.getHeight() / resol));
    }


    public static SizeF getPrintSizeMm(Context context) {
        return getPrintSizeMmByMode(ImageSP.getSaveSizeMode(context));
    }

    public static SizeF getPrintSizeMmByMode(int mode) {
        // Only Letter and Legal are handled here; any mode other than 0 gives Legal, and Roll is
        // never returned.
        if (mode == 0) {
            return new SizeF(PaperSizeType.Letter.printWidth, PaperSizeType.Letter.printHeight);
        } else {
            return new SizeF(PaperSizeType.Legal.printWidth, PaperSizeType.Legal.printHeight);
        }
    }

    public static SizeF getPaperSizeMmByMode(int mode) {
        if (mode == 0) {
            return new SizeF(PaperSizeType.Letter.paperWidth, PaperSizeType.Letter.paperHeight);
        } else {
            return new SizeF(PaperSizeType.Legal.paperWidth, PaperSizeType.Legal.paperHeight);
        }
    }

    /**
     * 绘制虚线用，纸张上下无效区域
     *
     * @param mode 0 letter 1 legal
     * @return /mm
     */
    public static SizeF getHeadFooterSize(int mode) {
        SizeF paperSize = getPaperSizeMmByMode(mode);
        SizeF printSize = getPrintSizeMmByMode(mode);

        float head = 0;
        if (mode == 0) {
            head = PaperSizeType.Letter.paperHead;
        } else {
            head = PaperSizeType.Legal.paperHead;
        }
        // The footer is whatever remains after the printable height and the head: Letter gives 310
        // - 272 - 16 = 22 mm, and Legal gives 375 - 335 - 12 = 28 mm.
        float footer = paperSize.getHeight() - printSize.getHeight() - head;

        return new SizeF(head, footer);
    }

}
