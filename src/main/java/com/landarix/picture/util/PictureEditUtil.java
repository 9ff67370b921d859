/*
 * Static helpers that rebuild and transform the bitmap of a Picture. Filter and adjustment changes
 * store the new settings on the Picture, then re-decode its crop path and run the whole GPUImage
 * chain again. Flip uses OpenCV Mats, and rotate builds on flip. The OpenCV native library is
 * loaded when the class initialises, before any Mat is created. Decoding is bounded by the screen
 * size read at class load.
 */
package com.landarix.picture.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.landarix.picture.model.entity.Filter;
import com.landarix.picture.model.entity.Picture;
import com.landarix.picture.model.entity.Rotate;
import com.landarix.yxslib.util.BitmapUtil;
import com.landarix.yxslib.util.ScreenUtil;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;

import org.opencv.android.Utils;
import org.opencv.core.Core;
import org.opencv.core.Mat;

public class PictureEditUtil {
    private static final int MAX_WIDTH = ScreenUtil.getScreenWidth();
    private static final int MAX_HEIGHT = ScreenUtil.getScreenHeight();

    static {
        // Mat, Core and Utils need the native library, so it is loaded in the static initialiser
        // ahead of every method.
        System.loadLibrary("opencv_java3");
    }

    public static Bitmap decodePath(String path) {
        return BitmapUtil.decodePath(path, MAX_WIDTH, MAX_HEIGHT);
    }

    /**
     * The stored settings replace the old ones, and the bitmap is rebuilt from the file. Edits
     * therefore never stack on an already filtered image.
     */
    public static void applyFilter(Context context, Picture mPicture, Filter filter) {
        mPicture.filter = filter;
        reloadPictureBitmap(context, mPicture);
    }

    public static void applyAdjust(Context context, Picture mPicture, int brightness, int saturation) {
        mPicture.brightness = brightness;
        mPicture.saturation = saturation;
        reloadPictureBitmap(context, mPicture);
    }

    private static void reloadPictureBitmap(Context context, Picture picture) {
        Bitmap orginBitmap = PictureEditUtil.decodePath(picture.cropErasurePath);

        GPUImageBrightnessFilter brightnessFilter = new GPUImageBrightnessFilter();
        // Brightness is scaled so that 50 becomes 0.5. Saturation is offset from 1, so 0 gives 1.0
        // (unchanged) and −100 gives 0.
        brightnessFilter.setBrightness(picture.brightness / 100f);
        GPUImageSaturationFilter saturationFilter = new GPUImageSaturationFilter();
        saturationFilter.setSaturation(1 + picture.saturation / 100f);
        List<GPUImageFilter> filterList = new ArrayList<>();
        // The chosen filter runs first when present, then brightness, then saturation.
        if (picture.filter != null && picture.filter.filterGPU != null) {
            filterList.add(picture.filter.filterGPU);
        }
        filterList.add(brightnessFilter);
        filterList.add(saturationFilter);
        GPUImageFilterGroup gpuImageFilterGroup = new GPUImageFilterGroup(filterList);

        GPUImage gpuImage = new GPUImage(context);
        gpuImage.setFilter(gpuImageFilterGroup);
        Bitmap newBitmap = gpuImage.getBitmapWithFilterApplied(orginBitmap);
        // The decoded source is no longer needed once GPUImage has returned the filtered copy, so
        // it is recycled.
        orginBitmap.recycle();

        picture.bitmap = newBitmap;
    }

    public static Bitmap generateFlipBitmap(Picture pictureTmp, boolean filpX, boolean flipY) {
        Bitmap tmpBitmap = pictureTmp.bitmap;
        // With no flip requested, the Picture's own bitmap is returned, not a copy. Callers can
        // detect this by identity.
        if (filpX || flipY) {
            Mat src = new Mat();
            Mat dst = new Mat();

            Utils.bitmapToMat(pictureTmp.bitmap, src);

            // Flip code 1 mirrors left to right; code 0 mirrors top to bottom.
            if (filpX)
                Core.flip(src, dst, 1);
            // When both flips apply, the first result becomes the source of the second, and a
            // fresh dst receives it.
            if (filpX && flipY) {
                src = dst;
                dst = new Mat();
            }
            if (flipY)
                Core.flip(src, dst, 0);

            tmpBitmap = Bitmap.createBitmap(dst.cols(), dst.rows(), Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(dst, tmpBitmap);
        }

        return tmpBitmap;
    }

    public static Bitmap generateRotateBitmap(Picture pictureTmp, Rotate rotateTmp) {
        Bitmap tmpFlipBitmap = PictureEditUtil.generateFlipBitmap(pictureTmp, rotateTmp.isFlipX, rotateTmp.isFlipY);
        if (rotateTmp.degree != 0) {
            // The last argument is true only when the flip step produced a new bitmap rather than
            // the Picture's own.
            return BitmapUtil.rotate(tmpFlipBitmap, rotateTmp.degree, tmpFlipBitmap != pictureTmp.bitmap);
        }
        return tmpFlipBitmap;
    }

    /**
     * Same flip logic as the Picture overload, applied to a bare Bitmap.
     */
    public static Bitmap generateFlipBitmap(Bitmap bitmap, boolean filpX, boolean flipY) {
        Bitmap resultBitmap = bitmap;
        if (filpX || flipY) {
            Mat src = new Mat();
            Mat dst = new Mat();

            Utils.bitmapToMat(bitmap, src);

            if (filpX)
                Core.flip(src, dst, 1);
            if (filpX && flipY) {
                src = dst;
                dst = new Mat();
            }
            if (flipY)
                Core.flip(src, dst, 0);

            resultBitmap = Bitmap.createBitmap(dst.cols(), dst.rows(), Bitmap.Config.ARGB_8888);
            Utils.matToBitmap(dst, resultBitmap);
        }

        return resultBitmap;
    }
}
