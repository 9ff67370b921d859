/*
 * Runs native image routines on Android Bitmaps and returns the results as Bitmaps, byte arrays or
 * a String. Loading the class loads the OpenCV Java library and the XNv library, then calls nInit
 * once, so the native methods are ready before any helper runs. Most helpers copy the Bitmap into
 * an OpenCV Mat and pass the Mat's native address to a native routine. That routine either edits
 * the Mat in place or fills a second Mat, and the helper then copies the result into a new Bitmap.
 * Several helpers recycle their input, some only when asked and some always, so callers must not
 * touch the input afterwards.
 */
package com.landarix.printkit.util;

import android.graphics.Bitmap;

import org.opencv.android.Utils;
import org.opencv.core.Mat;

public class XNvUtil {

    /**
     * Each mask constant is a distinct bit (1, 2, 4), so the values never overlap.
     */
    public static final int RED_MASK = 1;
    public static final int BLUE_MASK = 2;
    public static final int COLOR_MASK = 4;

    static {
        // nInit is itself one of the native methods, so it can only run after both loadLibrary
        // calls have succeeded.
        System.loadLibrary("opencv_java3");
        System.loadLibrary("XNv");
        nInit();
    }

    /**
     * nThreshold edits the Mat in place. The output size is read from srcMat after that call, and
     * the output uses RGB_565. With free set, the input can be recycled right after bitmapToMat
     * because its pixels already live in srcMat.
     */
    public static Bitmap threshold(Bitmap bm, boolean free) {
        Mat srcMat = new Mat();
        Utils.bitmapToMat(bm, srcMat);
        if (free) {
            bm.recycle();
        }
        nThreshold(srcMat.nativeObj);
        Bitmap bm2 = Bitmap.createBitmap(srcMat.cols(), srcMat.rows(),
                Bitmap.Config.RGB_565);
        Utils.matToBitmap(srcMat, bm2);
        return bm2;
    }

    private static native void nThreshold(long srcMat);

    /**
     * The output is sized from the input Bitmap, not the Mat. Utils.matToBitmap expects the Bitmap
     * and the Mat to be the same size, so nSketch has to keep the dimensions. The input is never
     * recycled here.
     */
    public static Bitmap sketch(Bitmap bm) {
        Mat srcMat = new Mat();
        Utils.bitmapToMat(bm, srcMat);
        nSketch(srcMat.nativeObj);
        Bitmap bm2 = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(),
                Bitmap.Config.RGB_565);
        Utils.matToBitmap(srcMat, bm2);
        return bm2;
    }

    /**
     * The caller chooses the output Config, while the other in-place filters here always use
     * RGB_565.
     */
    public static Bitmap grey(Bitmap bm, Bitmap.Config config, boolean free) {
        Mat srcMat = new Mat();
        Utils.bitmapToMat(bm, srcMat);
        if (free) {
            bm.recycle();
        }
        nGrey(srcMat.nativeObj);
        Bitmap bm2 = Bitmap.createBitmap(
                bm.getWidth(),
                bm.getHeight(),
                config);
        Utils.matToBitmap(srcMat, bm2);
        return bm2;
    }

    public static Bitmap negative(Bitmap bm) {
        Mat srcMat = new Mat();
        Utils.bitmapToMat(bm, srcMat);
        nNegative(srcMat.nativeObj);
        Bitmap bm2 = Bitmap.createBitmap(
                bm.getWidth(),
                bm.getHeight(),
                Bitmap.Config.RGB_565);
        Utils.matToBitmap(srcMat, bm2);
        return bm2;
    }

    public static Bitmap nostalgia(Bitmap bm) {
        Mat srcMat = new Mat();
        Utils.bitmapToMat(bm, srcMat);
        nNostalgia(srcMat.nativeObj);
        Bitmap bm2 = Bitmap.createBitmap(
                bm.getWidth(),
                bm.getHeight(),
                Bitmap.Config.RGB_565);
        Utils.matToBitmap(srcMat, bm2);
        return bm2;
    }

    /**
     * nLine writes into a separate dstMat and leaves srcMat as the source. The output is still
     * sized from the input Bitmap.
     */
    public static Bitmap line(Bitmap bm) {
        Mat srcMat = new Mat();
        Utils.bitmapToMat(bm, srcMat);
        Mat dstMat = new Mat();
        nLine(srcMat.nativeObj, dstMat.nativeObj);
        Bitmap bm2 = Bitmap.createBitmap(
                bm.getWidth(),
                bm.getHeight(),
                Bitmap.Config.RGB_565);
        Utils.matToBitmap(dstMat, bm2);
        return bm2;
    }

    /**
     * Forwards to the full overload with colored set to false.
     */
    public static byte[] bitmap2Nv(Bitmap bm, int offsetX, int offsetY,
                                   int cutWidth, int cutHeight, boolean isExported, int code) {
        return bitmap2Nv(bm, offsetX, offsetY, cutWidth, cutHeight, isExported,
                false, code);
    }

    /**
     * The offsets and cut size are passed to nMat2Nv unchecked, so any range check on them is left
     * to the native routine. The returned byte array is whatever that routine builds.
     */
    public static byte[] bitmap2Nv(Bitmap bm, int offsetX, int offsetY,
                                   int cutWidth, int cutHeight, boolean isExported,
                                   boolean colored, int code) {
        Mat srcMat = new Mat();
        Utils.bitmapToMat(bm, srcMat);
        return nMat2Nv(srcMat.nativeObj, offsetX, offsetY, cutWidth, cutHeight,
                isExported, colored, code);
    }

    /**
     * colorMask is passed straight through to the native routine, for example RED_MASK.
     */
    public static byte[] get16LevelBytes(Bitmap bm, int colorMask) {
        Mat srcMat = new Mat();
        Utils.bitmapToMat(bm, srcMat);
        return nMat2Bytes16Level(srcMat.nativeObj, colorMask);
    }

    public static byte[] get32LevelBytes(Bitmap bm, int colorMask) {
        Mat srcMat = new Mat();
        Utils.bitmapToMat(bm, srcMat);
        return nMat2Bytes32Level(srcMat.nativeObj, colorMask);
    }

    private static native void nInit();

    private static native void nSketch(long srcMat);

    private static native void nGrey(long srcMat);

    private static native void nNegative(long srcMat);

    private static native void nNostalgia(long srcMat);

    private static native void nLine(long srcMat, long dstMat);

    private static native byte[] nMat2Nv(
            long srcMat, int offsetX, int offsetY, int cutWidth, int cutHeight,
            boolean isExported, boolean colored, int code);

    private static native byte[] nMat2Bytes16Level(long srcMat, int colorMask);

    private static native byte[] nMat2Bytes32Level(long srcMat, int colorMask);

    /**
     * This defaults free to true, so the input is recycled unless its width already equals width.
     */
    public static Bitmap resize(Bitmap bm, int width) {
        return resize(bm, width, true, false);
    }

    public static Bitmap resize(Bitmap bm, int width, boolean free) {
        return resize(bm, width, free, false);
    }

    /**
     * If the width already matches, the same Bitmap comes back and is not recycled, even with free
     * set; for example, a 800-wide bitmap asked for width 800 returns itself. Otherwise only the
     * width is given, so the result's size is read from dstMat.
     */
    public static Bitmap resize(Bitmap bm, int width, boolean free, Boolean unPremultiplyAlpha) {
        if (width == bm.getWidth()) {
            return bm;
        }
        Mat srcMat = new Mat();
        Utils.bitmapToMat(bm, srcMat, unPremultiplyAlpha);
        if (free) {
            bm.recycle();
        }
        Mat dstMat = new Mat();
        nResizex(srcMat.nativeObj, dstMat.nativeObj, width);
        Bitmap bm2 = Bitmap.createBitmap(dstMat.cols(), dstMat.rows(),
                Bitmap.Config.RGB_565);
        Utils.matToBitmap(dstMat, bm2);
        return bm2;
    }

    /**
     * Always recycles the input, whatever the limits are. The result's dimensions come from
     * dstMat.
     */
    public static Bitmap resize(Bitmap bm, int maxWidth, int maxHeight) {
        Mat srcMat = new Mat();
        Utils.bitmapToMat(bm, srcMat);
        bm.recycle();
        Mat dstMat = new Mat();
        nResizeMax(srcMat.nativeObj, dstMat.nativeObj, maxWidth, maxHeight);
        Bitmap bm2 = Bitmap.createBitmap(dstMat.cols(), dstMat.rows(),
                Bitmap.Config.RGB_565);
        Utils.matToBitmap(dstMat, bm2);
        return bm2;
    }

    public static Bitmap rotate(Bitmap bm, int degree) {
        return rotate(bm, degree, Bitmap.Config.RGB_565);
    }

    /**
     * A degree of 0 returns the input untouched. Any other value always recycles the input and
     * sizes the output from dstMat rather than from the input.
     */
    public static Bitmap rotate(Bitmap bm, int degree, Bitmap.Config config) {
        if (degree == 0) {
            return bm;
        }
        Mat srcMat = new Mat();
        Utils.bitmapToMat(bm, srcMat);
        bm.recycle();
        Mat dstMat = new Mat();
        nRotate(srcMat.nativeObj, dstMat.nativeObj, degree);
        Bitmap bm2 = Bitmap.createBitmap(dstMat.width(), dstMat.height(), config);
        Utils.matToBitmap(dstMat, bm2);
        return bm2;
    }

    /**
     * Always recycles the input. The output's dimensions and RGB_565 format come from dstMat.
     */
    public static Bitmap resizeAndRotate(Bitmap bm, int width, int height) {
        Mat srcMat = new Mat();
        Utils.bitmapToMat(bm, srcMat);
        bm.recycle();
        Mat dstMat = new Mat();
        nResizeAndRotate(srcMat.nativeObj, dstMat.nativeObj, width, height);
        Bitmap bm2 = Bitmap.createBitmap(dstMat.width(), dstMat.height(),
                Bitmap.Config.RGB_565);
        Utils.matToBitmap(dstMat, bm2);
        return bm2;
    }

    private static native void nResizex(
            long srcMat, long dstMat, int width);

    private static native void nResizeMax(
            long srcMat, long dstMat, int maxWidth, int maxHeight);

    private static native void nRotate(long srcMat, long dstMat, int degree);

    private static native void nResizeAndRotate(
            long srcMat, long dstMat, int width, int height);

    /**
     * Returns null, not a copy, when both contrast and brightness are 0. Callers must treat null
     * as meaning the original bitmap is unchanged.
     */
    public static Bitmap constrastAndBrightness(Bitmap bm, int contrast, int brightness) {
        if (contrast == 0 && brightness == 0) {
            return null;
        }
        Mat srcMat = new Mat();
        Utils.bitmapToMat(bm, srcMat);
        nConstrastAndBrightness(srcMat.nativeObj, contrast, brightness);
        Bitmap bm2 = Bitmap.createBitmap(srcMat.cols(), srcMat.rows(),
                Bitmap.Config.RGB_565);
        Utils.matToBitmap(srcMat, bm2);
        return bm2;
    }

    private static native void nConstrastAndBrightness(
            long srcMat, int contrast, int brightness);

    /**
     * Unlike most helpers here, the output uses ARGB_8888 and is sized from dstMat.
     */
    public static Bitmap sauvola(Bitmap bm, boolean free) {
        Mat srcMat = new Mat();
        Utils.bitmapToMat(bm, srcMat);
        if (free) {
            bm.recycle();
        }
        Mat dstMat = new Mat();
        nSauvola(srcMat.nativeObj, dstMat.nativeObj);
        Bitmap bm2 = Bitmap.createBitmap(dstMat.width(), dstMat.height(),
                Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(dstMat, bm2);
        return bm2;
    }

    private static native void nSauvola(long srcMat, long dstMat);

    /**
     * The native bytes are decoded with the platform default charset.
     */
    public static String code(int width, int height) {
        return new String(nCode(width, height));
    }

    private static native byte[] nCode(int width, int height);

    /**
     * dstBm is first read into dstMat so the native routine sees its current pixels. The result is
     * then written back into that same Bitmap, and nothing new is created.
     */
    public static void colorMask(Bitmap srcBm, Bitmap dstBm, int maskCode) {
        Mat srcMat = new Mat();
        Utils.bitmapToMat(srcBm, srcMat);
        Mat dstMat = new Mat();
        Utils.bitmapToMat(dstBm, dstMat);
        nColorMask(srcMat.nativeObj, dstMat.nativeObj, maskCode);
        Utils.matToBitmap(dstMat, dstBm);
    }

    private static native void nColorMask(
            long srcMat, long dstMat, int maskCode);

    /**
     * The output is ARGB_8888 and sized from dstMat, and the input is never recycled.
     */
    public static Bitmap floydSteinbergFromIOS(Bitmap bm) {
        Mat srcMat = new Mat();
        Utils.bitmapToMat(bm, srcMat);
        Mat dstMat = new Mat();
        nFloydSteinbergFromIOS(srcMat.nativeObj, dstMat.nativeObj);
        Bitmap bm2 = Bitmap.createBitmap(dstMat.cols(), dstMat.rows(),
                Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(dstMat, bm2);
        return bm2;
    }

    private static native void nFloydSteinbergFromIOS(
            long srcMat, long dstMat);

    public static Bitmap reduceColorScale(Bitmap bm) {
        Mat srcMat = new Mat();
        Utils.bitmapToMat(bm, srcMat);
        Mat dstMat = new Mat();
        nReduceColorScale(srcMat.nativeObj, dstMat.nativeObj);
        Bitmap bm2 = Bitmap.createBitmap(dstMat.cols(), dstMat.rows(),
                Bitmap.Config.ARGB_8888);
        Utils.matToBitmap(dstMat, bm2);
        return bm2;
    }

    private static native void nReduceColorScale(
            long srcMat, long dstMat);

    /**
     * The output is sized from srcMat after nAddBorder has run. Whatever dimensions that routine
     * leaves in the Mat are the dimensions the result gets.
     */
    public static Bitmap addWhiteBorder(Bitmap bm, int top, int bottom, int left,
            int right) {
        Mat srcMat = new Mat();
        Utils.bitmapToMat(bm, srcMat);
        nAddBorder(srcMat.nativeObj, top, bottom, left, right);
        Bitmap bm2 = Bitmap.createBitmap(srcMat.cols(),
                srcMat.rows(), Bitmap.Config.RGB_565);
        Utils.matToBitmap(srcMat, bm2);
        return bm2;
    }

    private static native void nAddBorder(
            long srcMat, int top, int bottom, int left, int right);

    /**
     * The output is sized from the input Bitmap, so nSharpen has to keep the Mat's dimensions for
     * matToBitmap to accept it.
     */
    public static Bitmap sharpen(Bitmap bm) {
        Mat srcMat = new Mat();
        Utils.bitmapToMat(bm, srcMat);
        nSharpen(srcMat.nativeObj);
        Bitmap bm2 = Bitmap.createBitmap(bm.getWidth(), bm.getHeight(),
                Bitmap.Config.RGB_565);
        Utils.matToBitmap(srcMat, bm2);
        return bm2;
    }

    private static native void nSharpen(long srcMat);

    /**
     * Passes the array straight to the native compressor and returns its result as is.
     */
    public static byte[] minilzoCompressData(byte[] bytes) {
        return minilzoCompress(bytes);
    }

    private static native byte[] minilzoCompress(byte[] bytes);

}
