/*
 * Glide transformation that tiles a fixed watermark bitmap over the loaded image in a grid from
 * the top-left corner. It paints the tiles straight into the incoming bitmap and returns that same
 * bitmap.
 */
package com.landarix.basiclib.util.transformation;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;

public class WaterMaskTransformation extends BitmapTransformation {

    private static final String TAG = "WaterMaskTransformation";

    private Bitmap mBitmapWaterMask;

    public WaterMaskTransformation(Bitmap bitmap) {
        mBitmapWaterMask = bitmap;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        int mWidth = mBitmapWaterMask.getWidth();
        int mHeight = mBitmapWaterMask.getHeight();

        // 水印图片尺寸比原图小时，作为整体水印不拉伸
        int scaleX = 1;
        int scaleY = 1;
        // Tile counts round up so that the grid covers the whole image. For example, a 1000-pixel
        // width with a 300-pixel watermark gives ceil(3.33) = 4 columns, and the canvas edge clips
        // the last column. A dimension no larger than the watermark keeps a count of 1.
        if (toTransform.getWidth() > mWidth) {
            scaleX = (int) Math.ceil(toTransform.getWidth() / (float) mBitmapWaterMask.getWidth());
        }
        if (toTransform.getHeight() > mHeight) {
            scaleY = (int) Math.ceil(toTransform.getHeight() / (float) mBitmapWaterMask.getHeight());
        }

        Paint paint = new Paint();
        // The pool and outWidth/outHeight are never used, because the canvas wraps toTransform
        // itself.
        Canvas canvas = new Canvas(toTransform);
        for (int row = 0; row < scaleY; row++) {
            for (int col = 0; col < scaleX; col++) {
                int left = mBitmapWaterMask.getWidth() * col;
                int top = mBitmapWaterMask.getHeight() * row;
                canvas.drawBitmap(mBitmapWaterMask, left, top, paint);
            }
        }
        return toTransform;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
    }
}
