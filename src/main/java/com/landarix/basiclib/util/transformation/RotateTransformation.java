package com.landarix.basiclib.util.transformation;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.security.MessageDigest;

/**
 * Rotates the loaded image clockwise by the given degrees. The degrees are part of the cache key,
 * so each angle is cached on its own.
 */
public class RotateTransformation extends BitmapTransformation {

    private static final String ID = "com.landarix.basiclib.util.transformation.RotateTransformation";

    private final int mDegrees;

    public RotateTransformation(int degrees) {
        mDegrees = degrees;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return TransformationUtils.rotateImage(toTransform, mDegrees);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RotateTransformation && ((RotateTransformation) o).mDegrees == mDegrees;
    }

    @Override
    public int hashCode() {
        return ID.hashCode() + mDegrees;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update((ID + mDegrees).getBytes(CHARSET));
    }
}
