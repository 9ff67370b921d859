/*
 * Shows one bitmap scaled uniformly to fit inside the padded content area and centred there.
 * onMeasure first asks for the bitmap's natural size plus padding and derives the fit scale from
 * what the parent allows. It then shrinks its request to the scaled image, so the view keeps the
 * image's aspect ratio. onDraw reuses that shared scale, and setBitmap recomputes it from the
 * current size before redrawing.
 */
package com.landarix.picture.splice.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.util.AttributeSet;
import android.view.View;

/**
 * 图片预览控件，自适应图片宽高比
 */
public class BitmapView extends View {

    private final Matrix mMatrix = new Matrix();

    private Bitmap mBitmap;
    private Paint mPaint;
    /**
     * Uniform image-to-view scale factor, written by onMeasure and setBitmap and read by onDraw.
     */
    private float mScale;

    public BitmapView(Context context) {
        super(context);
        init();
    }

    public BitmapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BitmapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setDither(true);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mBitmap == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }

        // calculate desired width and height, resolve size and scale
        final int imgW = mBitmap.getWidth(), imgH = mBitmap.getHeight();
        int desiredW = imgW + getPaddingLeft() + getPaddingRight();
        int desiredH = imgH + getPaddingTop() + getPaddingBottom();
        int w = resolveSize(desiredW, widthMeasureSpec);
        int h = resolveSize(desiredH, heightMeasureSpec);
        float sx = (w - getPaddingLeft() - getPaddingRight()) / (float) imgW;
        float sy = (h - getPaddingTop() - getPaddingBottom()) / (float) imgH;
        // The smaller factor makes the whole image fit on both axes. Example: a 400x200 image in a
        // 200x200 content area gives sx 0.5 and sy 1.0, so the scale is 0.5.
        mScale = Math.min(sx, sy);

        // resize desired width and height
        desiredW = Math.round(imgW * mScale + getPaddingLeft() + getPaddingRight());
        desiredH = Math.round(imgH * mScale + getPaddingTop() + getPaddingBottom());

        // resolve size again
        w = resolveSize(desiredW, widthMeasureSpec);
        // The second pass lets the view wrap the scaled image. In the example the desired size
        // becomes 200x100, so under an AT_MOST 200x200 spec the view measures 200x100, while an
        // EXACTLY spec still wins.
        h = resolveSize(desiredH, heightMeasureSpec);
        setMeasuredDimension(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (mBitmap == null) return;

        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        int dstW = getWidth() - getPaddingLeft() - getPaddingRight();
        int dstH = getHeight() - getPaddingTop() - getPaddingBottom();
        // Any leftover space is split equally on both sides, which centres the scaled image in the
        // content area.
        float px = (dstW - mBitmap.getWidth() * mScale) / 2 + getPaddingLeft();
        float py = (dstH - mBitmap.getHeight() * mScale) / 2 + getPaddingTop();

        mMatrix.reset();
        // Translate then preScale scales the bitmap first and then moves it, so px and py are in
        // view pixels, not bitmap pixels.
        mMatrix.setTranslate(px, py);
        mMatrix.preScale(mScale, mScale);
        canvas.drawBitmap(mBitmap, mMatrix, mPaint);
    }

    public Bitmap getBitmap() {
        return mBitmap;
    }

    public void setBitmap(Bitmap bitmap) {
        this.mBitmap = bitmap;
        if (mBitmap != null) {
            final int imgW = mBitmap.getWidth(), imgH = mBitmap.getHeight();
            final float sx = (getWidth() - getPaddingLeft() - getPaddingRight()) / (float) imgW;
            final float sy = (getHeight() - getPaddingTop() - getPaddingBottom()) / (float) imgH;
            // The scale comes from the current laid-out size; invalidate only redraws and does not
            // ask for a new measure.
            mScale = Math.min(sx, sy);
        }
        invalidate();
    }
}
