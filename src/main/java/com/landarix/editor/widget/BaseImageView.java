/*
 * Abstract view that decodes a cropped, downsampled and rotated region of an image file on
 * background threads and draws it stretched to its padded bounds. It keeps two bitmaps: mOriBitmap
 * holds the region after the current filter, and mEffectBitmap holds that result with contrast and
 * brightness applied. onDraw prefers mEffectBitmap. Filter, crop and parameter changes go through
 * refreshParam, which rebuilds the effect bitmap from mOriBitmap and redraws. Leaving selected
 * mode folds the effect bitmap into mOriBitmap.
 */
package com.landarix.editor.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.landarix.basiclib.util.BitmapUtil;
import com.landarix.editor.picture.TouchImageView;
import com.landarix.printkit.util.XNvUtil;
import com.zhihu.matisse.edit.filter.Filter;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.FileInputStream;
import java.io.IOException;

public abstract class BaseImageView extends View
{
    /**
     * These are upper bounds, in pixels, for the decoded selection's width and height; loadBitmap
     * picks a sample size so the region fits within both.
     */
    protected static final float MAX_WIDTH = 1080;
    protected static final float MAX_HEIGHT = 4800;

    protected int mBrightness;
    protected int mConstrast;
    /**
     * This is the extra rotation added by rotate, in 90-degree steps from 0 to 270. It is combined
     * with the file's own orientation on every decode.
     */
    protected int mRotation;

    protected String mPath;
    protected Bitmap mOriBitmap;
    protected Bitmap mEffectBitmap;
    protected Paint mPaint;

    /**
     * A value of 0 means no filter. getOriBitmap and setFilter use it to tell whether mOriBitmap
     * already carries a filter.
     */
    protected int mFilterId = 0;
    protected boolean mIsOperationMode = false;
    protected int mImageSampleSize;

    /*
     * 选区（相对原图的比例，取值 0~1）：左、上、右、下
     */
    protected float[] mRectF;

    public BaseImageView(Context context) {
        super(context);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mRectF = new float[]{0, 0, 1, 1};
    }

    /**
     * When a filter is set, mOriBitmap holds filtered pixels, so an unfiltered region is decoded
     * from the file instead. That decode runs on the calling thread and returns null if the file
     * has no readable size.
     */
    public Bitmap getOriBitmap() {
        if (mFilterId != 0) {
            return loadBitmap();
        }
        return mOriBitmap;
    }

    public Bitmap getVisibleBitmap() {
        return mEffectBitmap == null ? mOriBitmap : mEffectBitmap;
    }

    /**
     * The rotation work runs on an io thread; endRun and the redraw run on the main thread once it
     * completes.
     */
    public void rotate(Runnable endRun) {
        Observable
                .create((ObservableEmitter<Object> emitter) -> {
                    mRotation += 90;
                    // The modulo keeps the angle between 0 and 270, e.g. 270 + 90 = 360 becomes 0,
                    // so the 90/270 checks in loadBitmap still match.
                    mRotation = mRotation % 360;
                    if (mEffectBitmap != null) {
                        // Both bitmaps are turned so the display changes without a re-decode.
                        // mRotation makes later decodes from the file come out in the same
                        // orientation.
                        mEffectBitmap = XNvUtil.rotate(mEffectBitmap, 90);
                    }
                    if (mOriBitmap != null) {
                        mOriBitmap = XNvUtil.rotate(mOriBitmap, 90);
                    }
                    emitter.onComplete();
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(() -> {
                    endRun.run();
                    postInvalidate();
                })
                .subscribe();
    }

    public void setConstrast(int constrast) {
        mConstrast = constrast;
        refreshParam();
    }

    public int getConstrast() {
        return mConstrast;
    }

    public void setBrightness(int brightness)
    {
        mBrightness = brightness;
        refreshParam();
    }

    public int getBrightness() {
        return mBrightness;
    }

    Disposable refreshParamDisposable = null;
    private void refreshParam()
    {
        // Any pending adjustment pass is disposed before a new one starts. The single scheduler
        // runs passes one at a time, so two passes never write mEffectBitmap at once.
        if (refreshParamDisposable != null && !refreshParamDisposable.isDisposed()) {
            refreshParamDisposable.dispose();
        }
        refreshParamDisposable = Observable.create((ObservableEmitter<Object> emitter) -> {
                    // The effect is always derived from mOriBitmap, so contrast and brightness
                    // apply to the filtered image rather than stacking on earlier adjustments.
                    mEffectBitmap = XNvUtil.constrastAndBrightness(mOriBitmap, mConstrast, mBrightness);
                    postInvalidate();
                })
                .subscribeOn(Schedulers.single())
                .subscribe();
    }

    public void setFilter(int registerId)
    {
        // Selecting the current filter again does nothing.
        if (mFilterId == registerId) {
            return;
        }
        if (mOriBitmap != null) {
            // With no filter yet, mOriBitmap is unfiltered and can be filtered directly. Otherwise
            // it already carries the old filter, so the region is decoded from the file again
            // before the new filter is applied.
            if (this.mFilterId == 0) {
                Observable.create((ObservableEmitter<Object> emitter) -> {
                    mOriBitmap = Filter.effect(mOriBitmap, registerId);
                    refreshParam();
                })
                .subscribeOn(Schedulers.io())
                .subscribe();
            } else {
                loadBitmap(bmp -> {
                    mOriBitmap = Filter.effect(bmp, registerId);
                    refreshParam();
                });
            }
        }
        // The id is stored at once while the filtered bitmap is produced asynchronously, so
        // getFilter reports the new id before the image changes.
        mFilterId = registerId;
    }

    /**
     * Decodes on the caller's thread, applies the saved filter to the fresh decode, then restores
     * contrast and brightness and schedules the effect pass.
     */
    public void setParam(String path, int filterId, int constrast, int brightness) {
        mPath = path;
        mOriBitmap = loadBitmap();
        mFilterId = filterId;
        if (filterId != 0 && mOriBitmap != null) {
            mOriBitmap = Filter.effect(mOriBitmap, filterId);
        }
        mConstrast = constrast;
        mBrightness = brightness;
        refreshParam();
    }

    public int getFilter() {
        return mFilterId;
    }

    protected void operationMode(boolean opr)
    {
        if (this.mIsOperationMode == opr) {
            return;
        }
        this.mIsOperationMode = opr;
        // A change of mode only does work on entering or leaving. On leaving, the adjusted bitmap
        // replaces the original, which is recycled, so later passes start from the adjusted
        // pixels. An effect bitmap that is already recycled is simply dropped.
        if (!opr && mEffectBitmap != null) {
            if (mEffectBitmap.isRecycled()) {
                mEffectBitmap = null;
            } else {
                mOriBitmap.recycle();
                mOriBitmap = mEffectBitmap;
                mEffectBitmap = null;
            }
        }
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        operationMode(selected);
    }

    @Override
    public float getRotation() {
        // Returns the editor's own 90-degree step angle, not the View rotation property.
        return mRotation;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Bitmap bitmap = null;
        // Recycled bitmaps are skipped; the effect bitmap is drawn whenever it is usable.
        if (mEffectBitmap != null && !mEffectBitmap.isRecycled()) {
            bitmap = mEffectBitmap;
        } else if (mOriBitmap != null && !mOriBitmap.isRecycled()) {
            bitmap = mOriBitmap;
        }

        if (bitmap != null) {
            Rect src = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // The whole bitmap is scaled into the padded area, and its aspect ratio is not
            // preserved here.
            Rect dst = new Rect(
                    getPaddingLeft(),
                    getPaddingTop(),
                    getWidth() - getPaddingRight(),
                    getHeight() - getPaddingBottom());
            canvas.drawBitmap(bitmap, src, dst, mPaint);
        }
    }

    /* 加载图片 */
    public void load(final String path)
    {
        // Loading the same path again is skipped and keeps the current edits; path must not be
        // null.
        if (path.equals(mPath)) {
            return;
        }

        // reset clears rotation, filter, adjustments and crop before the new path is stored.
        reset();
        mPath = path;

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int degree = BitmapUtil.readPictureDegree(path);
        if (degree == 90 || degree == 270) {
            int tmp = options.outHeight;
            options.outHeight = options.outWidth;
            options.outWidth = tmp;
        }

        // The decode runs on an io thread. If it yields null, the callback is skipped and the
        // previous bitmap stays.
        loadBitmap(bitmap -> {
            mOriBitmap = bitmap;
            postInvalidate();
        });
    }

    private void reset() {
        mConstrast = 0;
        mBrightness = 0;
        mRotation = 0;
        mFilterId = 0;
        mRectF = new float[]{0, 0, 1, 1};
    }

    public String getPath() {
        return mPath;
    }

    public float[] getRectF() {
        return mRectF;
    }

    public void setRectF(float[] rectF)
    {
        // rectF holds left, top, right and bottom as fractions of the file's size. The region is
        // then decoded again, the new aspect ratio is posted to the UI thread, and the current
        // filter is reapplied.
        mRectF = rectF;
        loadBitmap(bitmap -> {
            // Float.valueOf avoids integer division, e.g. a 600×300 decode gives 2.0 rather than
            // 2.
            float ratio = Float.valueOf(bitmap.getWidth()) / bitmap.getHeight();
            post(() -> onRatioChange(ratio));
            mOriBitmap = Filter.effect(bitmap, mFilterId);
            refreshParam();
        });
    }

    protected abstract void onRatioChange(float ratio);

    private void loadBitmap(final TouchImageView.OnLoadCompleteListener callback)
    {
        // The decode runs on an io thread, and the callback runs on that same thread only when the
        // result is non-null, so any UI work in it has to be posted.
        Observable.create((ObservableEmitter<Object> emitter) -> {
            Bitmap bitmap = loadBitmap();
            if (bitmap != null) {
                callback.onLoadCompleted(bitmap);
            }
        })
        .subscribeOn(Schedulers.io())
        .subscribe();
    }

    private Bitmap loadBitmap() {

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mPath, options);
        // This is a bounds-only decode; a zero size means the file could not be read, and null is
        // returned.
        if (options.outWidth == 0 || options.outHeight == 0) {
            return null;
        }

        // 选区范围
        Rect rect = new Rect(
                Math.round(mRectF[0] * options.outWidth),
                Math.round(mRectF[1] * options.outHeight),
                Math.round(mRectF[2] * options.outWidth),
                Math.round(mRectF[3] * options.outHeight));

        // 图片旋转角度
        int degree = (BitmapUtil.readPictureDegree(mPath) + mRotation) % 360;

        // 根据旋转角度计算正确的长宽
        if (degree == 90 || degree == 270) {
            // An XOR swap exchanges width and height without a temporary, e.g. 4000×3000 becomes
            // 3000×4000. The sample size is then computed on the rotated size, while the crop rect
            // above stays in the file's unrotated pixel grid.
            options.outWidth = options.outWidth ^ options.outHeight;
            options.outHeight = options.outWidth ^ options.outHeight;
            options.outWidth = options.outWidth ^ options.outHeight;
        }

        // These are the selection's fractions of the full size, e.g. 0.5 when half the width is
        // selected.
        float ratioW = mRectF[2] - mRectF[0];
        float ratioH = mRectF[3] - mRectF[1];

        // 采样率：使选区尺寸不超过 MAX_WIDTH × MAX_HEIGHT
        options.inSampleSize = Math.max(
                (int) Math.ceil(options.outWidth * ratioW / MAX_WIDTH),
                (int) Math.ceil(options.outHeight * ratioH / MAX_HEIGHT));
        // Example: a full-frame 3000×4000 selection gives max(ceil(2.78), ceil(0.83)) = 3.
        mImageSampleSize = options.inSampleSize;

        options.inJustDecodeBounds = false;
        // RGB_565 uses two bytes per pixel and has no alpha; becomeToOpenCVConfig converts the
        // result afterwards.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        BitmapRegionDecoder brd;
        try {
            // A region decoder is used so only the selected rectangle is decoded from the file.
            brd = BitmapRegionDecoder.newInstance(new FileInputStream(mPath), false);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }

        // The crop is taken in file coordinates first, and the combined file-plus-editor rotation
        // is applied afterwards.
        Bitmap bitmap = brd.decodeRegion(rect, options);
        if (bitmap != null) {
            bitmap = BitmapUtil.becomeToOpenCVConfig(bitmap);
            bitmap = XNvUtil.rotate(bitmap, degree);
        }

        return bitmap;
    }

    public int getImageSampleSize() {
        return mImageSampleSize;
    }
}
