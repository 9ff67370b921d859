/*
 * Static bitmap helpers: trimming equal rows from top and bottom, adding a white border for three
 * specific widths, and mirroring through OpenCV matrices.
 */
package com.landarix.printkit.util;

import android.graphics.Bitmap;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;

public class BitmapUtil {

    /**
     * Null input returns null. Otherwise rows crop through height - crop - 1 are kept: height 1000
     * with crop 50 keeps rows 50 to 949, which is 900 rows. Bitmap.createBitmap throws if crop is
     * negative or height - 2 * crop is not positive.
     */
    public static Bitmap cropBitmapVer(Bitmap bitmap, int crop) {
        Bitmap retBitmap = bitmap;
        if (bitmap == null) {
            return null;
        }

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();

        retBitmap = Bitmap.createBitmap(bitmap, 0, crop, width, (height - crop * 2), null, false);
        return retBitmap;
    }

    /**
     * The bitmap must be non-null because its width is read unchecked. Only widths 576, 864 and
     * 1228 get a border, each with its own values; any other width returns the same object.
     */
    public static Bitmap getBitmapForM04S(Bitmap bitmap) {
        Bitmap result = bitmap;
        int width = bitmap.getWidth();
        switch (width) {
            case 576:
                result = XNvUtil.addWhiteBorder(bitmap, 0, 0, 4, 14);
                break;
            case 864:
                result = XNvUtil.addWhiteBorder(bitmap, 0, 0, 0, 30);
                break;
            case 1228:
                result = XNvUtil.addWhiteBorder(bitmap, 0, 0, 0, 24);
                break;
        }
        return result;
    }

    /**
     * 根据图片,作水平和垂直方向反转
     * 注意不能用同一个mat
     *
     * @param flipHor  是否需要左右翻转
     * @param flipVert 是否需要上下翻转
     */
    public static Bitmap generateFlipBitmap(Bitmap bitmap, boolean flipHor, boolean flipVert) {
        // With neither flag set, the input is returned untouched. Otherwise the result is a new
        // ARGB_8888 bitmap sized from the flipped Mat.
        if (flipHor || flipVert) {
            Mat src = new Mat();
            Mat dst = new Mat();
            Utils.bitmapToMat(bitmap, src);
            //水平翻转图像
            if (flipHor) {
                Core.flip(src, dst, 1);
            }
            // When both flags are set, the horizontal result becomes the source of the vertical
            // flip. Otherwise that flip would read the unmirrored src and overwrite dst, dropping
            // the horizontal step.
            if (flipHor && flipVert) {
                src = dst;
                dst = new Mat();
            }
            //垂直翻转图像
            if (flipVert) {
                Core.flip(src, dst, 0);
            }
            bitmap = Bitmap.createBitmap(dst.cols(), dst.rows(), Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(dst, bitmap);
        }
        return bitmap;
    }

}
