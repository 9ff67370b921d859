/*
 * Decodes a source bitmap and checks whether a requested print size is allowed, using the
 * connected printer's paper size and dot width. The isMm flag defaults to false, meaning inches.
 * setUnitMm should therefore run before outOfSizeLimit, outOfTenTimesLimit and formatNumber,
 * because each of them reads it. outOfTenTimesLimit also needs setOriginalBitmap called first;
 * without a bitmap it always reports false.
 */
package com.landarix.picture.split.vm;

import android.graphics.Bitmap;
import android.util.SizeF;

import androidx.annotation.NonNull;
import androidx.lifecycle.SavedStateHandle;

import com.landarix.basiclib.util.NumberUtil;
import com.landarix.basicres.sp.PaperSizeType;
import com.landarix.basicres.sp.PaperType;
import com.landarix.basicres.vm.BaseViewModel;
import com.landarix.printkit.QuinApi;
import com.landarix.yxslib.util.BitmapUtil;

public class LargeImageSetSizeViewModel extends BaseViewModel {
    private Bitmap mOriginalBitmap;
    public static final int MAX_PAGE_COUNT = 4;
    public static final int MIN_SIZE_MM = 26;
    private boolean isMm; // true:单位 mm , false:单位 inch

    public LargeImageSetSizeViewModel(@NonNull SavedStateHandle handle) {
        super(handle);
    }

    public void setOriginalBitmap(String path) {
        this.mOriginalBitmap = BitmapUtil.decodePath(path);
    }

    public Bitmap getOriginalBitmap() {
        return mOriginalBitmap;
    }

    public float getDotWidth() {
        return QuinApi.getPrinter().getPrinterSpec().getDotWidth();
    }

    /**
     * Widths may reach four paper widths. Heights may reach four paper heights, or the roll's
     * print height when the saved paper type is InfiniteRoll. The result is true when the size is
     * too small or too large.
     */
    public boolean outOfSizeLimit(float width, float height) {
        String printerModel = QuinApi.getPrinter().getPrinterSpec().getModel();
        SizeF paperSize = getPrintSizeMm(printerModel);
        float maxWidth = paperSize.getWidth() * MAX_PAGE_COUNT;
        float maxHeight;

        if (PaperType.getSavePaperType(printerModel) == PaperType.InfiniteRoll) {
            maxHeight = PaperSizeType.Roll.printHeight;
        } else {
            maxHeight = paperSize.getHeight() * MAX_PAGE_COUNT;
        }

        // Inch input is turned into millimetres. A value equal to mm2in's two-decimal form of a
        // bound snaps back to that exact mm bound, so the minimum and maximum shown in inches are
        // never rejected by round-trip rounding.
        if (!isMm) {
            if (width == NumberUtil.mm2in(MIN_SIZE_MM, 2)) {
                width = MIN_SIZE_MM;
            } else if (width == NumberUtil.mm2in(maxWidth, 2)) {
                width = maxWidth;
            } else {
                width = NumberUtil.in2mm(width);
            }


            if (height == NumberUtil.mm2in(MIN_SIZE_MM, 2)) {
                height = MIN_SIZE_MM;
            } else if (height == NumberUtil.mm2in(maxHeight, 2)) {
                height = maxHeight;
            } else {
                height = NumberUtil.in2mm(height);
            }
        }

        if (width < MIN_SIZE_MM || height < MIN_SIZE_MM) {
            return true;
        }
        // The maxima are rounded before comparing. With a maxWidth of 210.4, a width of 210 passes
        // and 210.5 fails.
        if (width > Math.round(maxWidth) || height > Math.round(maxHeight)) {
            return true;
        }
        return false;
    }

    public boolean outOfTenTimesLimit(float width, float height) {
        if (mOriginalBitmap == null) {
            return false;
        }

        int printWidthPx;
        int printHeightPx;

        // The millimetre size divided by the dot width gives the printer dot count, truncated to
        // an int; inches are converted to millimetres first.
        if (isMm) {
            printWidthPx = (int) (width / getDotWidth());
            printHeightPx = (int) (height / getDotWidth());
        } else {
            printWidthPx = (int) (NumberUtil.in2mm(width) / getDotWidth());
            printHeightPx = (int) (NumberUtil.in2mm(height) / getDotWidth());
        }

        // The print may scale the bitmap up by at most ten times per axis. A 300-pixel-wide bitmap
        // allows up to 3000 dots across.
        if (printWidthPx > mOriginalBitmap.getWidth() * 10 ||
                printHeightPx > mOriginalBitmap.getHeight() * 10) {
            return true;
        }
        return false;
    }

    /**
     * The input is always in millimetres. In mm mode it is shown rounded to a whole number;
     * otherwise it is converted to inches first.
     */
    public String formatNumber(float d) {
        if (isMm) {
            return NumberUtil.formatNumber((double) Math.round(d));
        } else {
            return NumberUtil.formatNumber((double) NumberUtil.mm2in(d));
        }
    }

    public SizeF getPrintSizeMm(String printModel) {
        PaperSizeType paperSizeType = PaperSizeType.getPaperSizeType(printModel);
        return new SizeF(paperSizeType.printWidth, paperSizeType.printHeight);
    }

    public void setUnitMm(boolean unitMm) {
        isMm = unitMm;
    }
}
