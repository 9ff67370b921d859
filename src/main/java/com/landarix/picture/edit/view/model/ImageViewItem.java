/*
 * Holds one image being edited: the decoded bitmap plus edit settings for flip, rotation, filter,
 * contrast, brightness and a crop rectangle. The constructor and setmPath decode the file at the
 * given path. Setters only record settings. getEffectBitmap applies them to a copy of the bitmap
 * on demand, in a fixed order: flip, rotate, filter, then contrast and brightness.
 */
package com.landarix.picture.edit.view.model;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.landarix.picture.util.PictureEditUtil;
import com.landarix.printkit.util.XNvUtil;
import com.landarix.yxslib.util.BitmapUtil;
import com.landarix.yxslib.util.ScreenUtil;
import com.zhihu.matisse.edit.filter.Filter;

/**
 * 对应一张图片的item
 */
public class ImageViewItem {
    /**
     * Screen width and height are read once per instance and passed with the path to
     * BitmapUtil.decodePath whenever a bitmap is loaded.
     */
    private final int MAX_WIDTH = ScreenUtil.getScreenWidth();
    private final int MAX_HEIGHT = ScreenUtil.getScreenHeight();
    //经过擦除/剪裁后的bitmap
    private Bitmap mCropErasureBmp;
    //图片所在的path
    private String mPath;
    //是否x轴翻转
    private boolean isFlipX;
    //是否y轴翻转
    private boolean isFlipY;
    //滤镜类型
    protected int mFilterId = 0;
    //选中的旋转角度
    private int mRotation = 0;
    //剪裁框左上右下的位置百分比
    private float[] mRectF = new float[]{0, 0, 1, 1};
    //图片对比度
    private int mConstrast;
    //图片亮度
    private int mBrightness;

    public Bitmap getCropErasureBmp() {
        return mCropErasureBmp;
    }

    public String getmPath() {
        return mPath;
    }

    public void setmPath(String mPath) {
        // Reset comes first so settings from the previous image do not carry over to the new one;
        // the crop rectangle mRectF is not part of reset and keeps its value.
        reset();
        this.mPath = mPath;
        loadBitmap(this.mPath);
    }

    private void reset(){
        mCropErasureBmp = null;
        mFilterId = 0;
        isFlipX = false;
        isFlipY = false;
        mRotation = 0;
        mConstrast = 0;
        mBrightness = 0;
    }

    public boolean isFlipX() {
        return isFlipX;
    }

    public void setFlipX(boolean flipV) {
        isFlipX = flipV;
    }

    public boolean isFlipY() {
        return isFlipY;
    }

    public void setFlipY(boolean flipH) {
        isFlipY = flipH;
    }

    public int getmFilterId() {
        return mFilterId;
    }

    public void setmFilterId(int mFilterId) {
        this.mFilterId = mFilterId;
    }

    public int getmRotation() {
        return mRotation;
    }

    public void setmRotation(int mRotation) {
        if(mRotation>=0 && mRotation<360){
            this.mRotation = mRotation;
        }else{
            // Brings a negative angle into range by adding one turn, e.g. -90 becomes 270; 450
            // becomes (450 + 360) % 360 = 90.
            this.mRotation = (mRotation + 360) % 360;
        }
    }

    public float[] getmRectF() {
        return mRectF;
    }

    public void setmRectF(float[] mRectF) {
        this.mRectF = mRectF;
    }

    public int getmConstrast() {
        return mConstrast;
    }

    public void setmConstrast(int mConstrast) {
        this.mConstrast = mConstrast;
    }

    public int getmBrightness() {
        return mBrightness;
    }

    public void setmBrightness(int mBrightness) {
        this.mBrightness = mBrightness;
    }

    /**
     * Unlike setmPath, no reset is done here, so every setting starts at its field default before
     * the bitmap is decoded.
     */
    public ImageViewItem(String path) {
        this.mPath = path;
        loadBitmap(mPath);
    }

    public Bitmap getEffectBitmap(){
        if (mCropErasureBmp == null) {
            return null;
        }
        // Draws the source onto a new RGB_565 bitmap, which has no alpha channel, so the steps
        // below work on a copy and mCropErasureBmp stays unchanged.
        Bitmap bitmap = Bitmap.createBitmap(mCropErasureBmp.getWidth(), mCropErasureBmp.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawBitmap(mCropErasureBmp, 0, 0, new Paint());
        //先翻转，再旋转
        Bitmap tmpBmp = XNvUtil.rotate(PictureEditUtil.generateFlipBitmap(bitmap, isFlipX, isFlipY),mRotation);

        // Filter here is the imported library class, not the entity class of the same name; it
        // gets the flipped and rotated bitmap together with mFilterId.
        bitmap = Filter.effect(tmpBmp, mFilterId);
        // Contrast and brightness are applied only when at least one is non-zero, so the default
        // values of 0 skip that pass.
        if (mConstrast != 0 || mBrightness != 0) {
            //添加对比度和亮度
            bitmap=XNvUtil.constrastAndBrightness(bitmap,mConstrast,mBrightness);
        }
        return bitmap;
    }

    /**
     * Replaces the current bitmap without touching any edit setting; setmPath clears the settings
     * before calling it.
     */
    public void loadBitmap(String path) {
        mCropErasureBmp=BitmapUtil.decodePath(path,MAX_WIDTH,MAX_HEIGHT);
    }
}
