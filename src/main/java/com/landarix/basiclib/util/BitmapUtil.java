package com.landarix.basiclib.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.exifinterface.media.ExifInterface;

import com.blankj.utilcode.util.ImageUtils;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Print-page helpers. Plain decoding and transforms are done by yxslib BitmapUtil.
 */
public class BitmapUtil {

    // 预览图中页与页之间的间隔（像素）和背景色
    private static final int PREVIEW_PAGE_GAP = 50;
    private static final int PREVIEW_BACKGROUND = Color.argb(255, 243, 244, 255);

    public static Bitmap becomeToOpenCVConfig(Bitmap origin) {
        return com.landarix.yxslib.util.BitmapUtil.becomeToOpenCVConfig(origin, false);
    }

    // 顺时针旋转，负数为逆时针
    public static Bitmap rotateBitmap(Bitmap origin, int degrees) {
        return com.landarix.yxslib.util.BitmapUtil.rotate(origin, degrees);
    }

    /**
     * The clockwise rotation stored in the EXIF orientation tag, 0 when there is none or the file
     * cannot be read.
     */
    public static int readPictureDegree(String path) {
        try {
            return new ExifInterface(path).getRotationDegrees();
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * outWidth and outHeight are filled, and inJustDecodeBounds is off again, so the same options
     * can decode the picture after the caller sets inSampleSize.
     */
    public static BitmapFactory.Options loadOption(String path) {
        BitmapFactory.Options options = com.landarix.yxslib.util.BitmapUtil.decodeBounds(path);
        options.inJustDecodeBounds = false;
        return options;
    }

    // 等比缩放后居中放进 width x height 的白色页面
    public static Bitmap getBitmapInCenter(Bitmap origin, int width, int height) {
        return com.landarix.yxslib.util.BitmapUtil.fitCenter(origin, width, height);
    }

    /**
     * Scales the picture to the given width, keeping its ratio, and adds bottomSpace white rows
     * under it (the gap left on roll paper).
     */
    public static Bitmap getBitmapInContent(Bitmap origin, int width, int bottomSpace) {
        int contentHeight = Math.round(origin.getHeight() * (float) width / origin.getWidth());
        Bitmap bitmap = Bitmap.createBitmap(width, contentHeight + bottomSpace, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        new Canvas(bitmap).drawBitmap(origin, null, new Rect(0, 0, width, contentHeight), new Paint(Paint.FILTER_BITMAP_FLAG));
        return bitmap;
    }

    /**
     * Roll paper prints one long strip: each picture scaled to the print width, gap rows between
     * pictures and rollSpace white rows at the end.
     */
    public static Bitmap getPreViewBitmapForRoll(int width, int gap, int rollSpace, List<Bitmap> bitmaps) {
        int[] heights = new int[bitmaps.size()];
        int height = rollSpace + gap * Math.max(0, bitmaps.size() - 1);
        for (int i = 0; i < bitmaps.size(); i++) {
            Bitmap bitmap = bitmaps.get(i);
            heights[i] = Math.round(bitmap.getHeight() * (float) width / bitmap.getWidth());
            height += heights[i];
        }
        Bitmap strip = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        strip.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(strip);
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        int top = 0;
        for (int i = 0; i < bitmaps.size(); i++) {
            canvas.drawBitmap(bitmaps.get(i), null, new Rect(0, top, width, top + heights[i]), paint);
            top += heights[i] + gap;
        }
        return strip;
    }

    /**
     * Pages one under another, each followed by a 50 px gap on a light background. An empty list
     * makes createBitmap throw.
     */
    public static Bitmap getPreViewBitmapForM08Pro(List<Bitmap> pages) {
        int width = 0;
        int height = 0;
        for (Bitmap page : pages) {
            width = Math.max(width, page.getWidth());
            height += page.getHeight() + PREVIEW_PAGE_GAP;
        }
        Bitmap preview = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
        preview.eraseColor(PREVIEW_BACKGROUND);
        Canvas canvas = new Canvas(preview);
        int top = 0;
        for (Bitmap page : pages) {
            canvas.drawBitmap(page, (width - page.getWidth()) / 2f, top, null);
            top += page.getHeight() + PREVIEW_PAGE_GAP;
        }
        return preview;
    }

    // 上下拼接，底图为白色
    public static Bitmap mergeBitmap(Bitmap top, Bitmap bottom) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(top.getWidth(), bottom.getWidth()),
                top.getHeight() + bottom.getHeight(), Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.WHITE);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(top, 0, 0, null);
        canvas.drawBitmap(bottom, 0, top.getHeight(), null);
        return bitmap;
    }

    // 保存为 PNG，失败返回 null
    public static File saveBitmap(File file, Bitmap bitmap) {
        return ImageUtils.save(bitmap, file, Bitmap.CompressFormat.PNG) ? file : null;
    }

    public static String saveBitmap(String path, Bitmap bitmap) {
        return saveBitmap(new File(path), bitmap) != null ? path : null;
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        return ImageUtils.drawable2Bitmap(drawable);
    }
}
