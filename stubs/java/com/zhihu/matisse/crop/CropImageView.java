// Stand-in for the image cropper view the app used (not served). It shows a bitmap fitted into the
// view, turned by a multiple of 90 degrees, with a crop window the user moves by its inside and
// resizes by its edges and corners. The crop rectangle is kept in the bitmap's own pixels (before
// the rotation), and getCroppedImage() cuts that part out of the bitmap and turns it.
package com.zhihu.matisse.crop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

    public interface OnSetCropWindowChangeListener {
        void onCropWindowChanged();
    }

    private static final int EDGE_LEFT = 1, EDGE_TOP = 2, EDGE_RIGHT = 4, EDGE_BOTTOM = 8, MOVE = 16;

    private Bitmap mBitmap;
    private int mDegrees;
    /** The crop window in bitmap pixels. */
    private final Rect mCropRect = new Rect();
    private OnSetCropWindowChangeListener mListener;

    /** Bitmap pixels to view pixels, and back. */
    private final Matrix mMatrix = new Matrix();
    private final Matrix mInverse = new Matrix();
    private final RectF mImageBounds = new RectF();
    private final RectF mWindow = new RectF();
    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final float mTouchSlop;
    private final float mMinWindow;
    private int mDragMode;
    private float mLastX, mLastY;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float dp = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics());
        mTouchSlop = 24 * dp;
        mMinWindow = 40 * dp;
    }

    /** Shows a new bitmap, unturned, with the crop window over all of it. */
    public void setImageBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        mDegrees = 0;
        if (bitmap != null) {
            mCropRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        } else {
            mCropRect.setEmpty();
        }
        updateMatrix();
        notifyWindowChanged();
    }

    public int getRotatedDegrees() {
        return mDegrees;
    }

    /** Turns the image to the given angle, rounded to a multiple of 90; the window turns along. */
    public void setRotatedDegrees(int degrees) {
        int normalized = ((Math.round(degrees / 90f) * 90) % 360 + 360) % 360;
        if (normalized != mDegrees) {
            mDegrees = normalized;
            updateMatrix();
            notifyWindowChanged();
        }
    }

    /** Turns the image by the given angle (clockwise for positive values). */
    public void rotateImage(int degrees) {
        setRotatedDegrees(mDegrees + degrees);
    }

    /** The crop window in bitmap pixels, or null before a bitmap is set. */
    public Rect getCropRect() {
        return mBitmap == null ? null : new Rect(mCropRect);
    }

    /** Sets the crop window in bitmap pixels; it is cut to the bitmap. */
    public void setCropRect(Rect rect) {
        if (mBitmap == null || rect == null) {
            return;
        }
        mCropRect.set(rect);
        if (!mCropRect.intersect(0, 0, mBitmap.getWidth(), mBitmap.getHeight())) {
            mCropRect.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
        }
        invalidate();
        notifyWindowChanged();
    }

    /** This view always shows the whole image and never zooms in, so there is nothing to switch. */
    public void setAutoZoomEnabled(boolean enabled) {
    }

    public void setOnCropWindowChangedListener(OnSetCropWindowChangeListener listener) {
        mListener = listener;
    }

    /** The part of the bitmap under the crop window, turned like the shown image; null without one. */
    public Bitmap getCroppedImage() {
        if (mBitmap == null || mCropRect.isEmpty()) {
            return null;
        }
        Matrix rotate = new Matrix();
        rotate.setRotate(mDegrees);
        return Bitmap.createBitmap(mBitmap, mCropRect.left, mCropRect.top,
                mCropRect.width(), mCropRect.height(), rotate, true);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateMatrix();
    }

    /** Fits the turned bitmap into the view, leaving room around it for the window's handles. */
    private void updateMatrix() {
        mMatrix.reset();
        if (mBitmap != null && getWidth() > 0 && getHeight() > 0) {
            RectF turned = new RectF(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            mMatrix.setRotate(mDegrees);
            mMatrix.mapRect(turned);
            mMatrix.postTranslate(-turned.left, -turned.top);
            float margin = mTouchSlop / 2;
            RectF target = new RectF(getPaddingLeft() + margin, getPaddingTop() + margin,
                    getWidth() - getPaddingRight() - margin, getHeight() - getPaddingBottom() - margin);
            Matrix fit = new Matrix();
            fit.setRectToRect(new RectF(0, 0, turned.width(), turned.height()), target, Matrix.ScaleToFit.CENTER);
            mMatrix.postConcat(fit);
            mImageBounds.set(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
            mMatrix.mapRect(mImageBounds);
        }
        mMatrix.invert(mInverse);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        canvas.drawBitmap(mBitmap, mMatrix, mPaint);
        RectF window = new RectF(mCropRect);
        mMatrix.mapRect(window);
        // Shade the image outside the window, then outline the window and mark its corners.
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(0x99000000);
        canvas.drawRect(mImageBounds.left, mImageBounds.top, mImageBounds.right, window.top, mPaint);
        canvas.drawRect(mImageBounds.left, window.bottom, mImageBounds.right, mImageBounds.bottom, mPaint);
        canvas.drawRect(mImageBounds.left, window.top, window.left, window.bottom, mPaint);
        canvas.drawRect(window.right, window.top, mImageBounds.right, window.bottom, mPaint);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setColor(Color.WHITE);
        mPaint.setStrokeWidth(mTouchSlop / 12);
        canvas.drawRect(window, mPaint);
        float corner = mTouchSlop / 2;
        mPaint.setStrokeWidth(mTouchSlop / 5);
        for (float x : new float[]{window.left, window.right}) {
            for (float y : new float[]{window.top, window.bottom}) {
                float dx = x == window.left ? corner : -corner;
                float dy = y == window.top ? corner : -corner;
                canvas.drawLine(x, y, x + dx, y, mPaint);
                canvas.drawLine(x, y, x, y + dy, mPaint);
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mBitmap == null || !isEnabled()) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mWindow.set(mCropRect);
                mMatrix.mapRect(mWindow);
                mDragMode = hitTest(x, y);
                mLastX = x;
                mLastY = y;
                if (mDragMode != 0 && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                return mDragMode != 0;
            case MotionEvent.ACTION_MOVE:
                if (mDragMode != 0) {
                    dragWindow(x - mLastX, y - mLastY);
                    mLastX = x;
                    mLastY = y;
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragMode = 0;
                return true;
        }
        return false;
    }

    /** Which edges a touch takes hold of; the inside of the window moves the whole window. */
    private int hitTest(float x, float y) {
        int mode = 0;
        boolean inY = y > mWindow.top - mTouchSlop && y < mWindow.bottom + mTouchSlop;
        boolean inX = x > mWindow.left - mTouchSlop && x < mWindow.right + mTouchSlop;
        if (inY && Math.abs(x - mWindow.left) < mTouchSlop) mode |= EDGE_LEFT;
        else if (inY && Math.abs(x - mWindow.right) < mTouchSlop) mode |= EDGE_RIGHT;
        if (inX && Math.abs(y - mWindow.top) < mTouchSlop) mode |= EDGE_TOP;
        else if (inX && Math.abs(y - mWindow.bottom) < mTouchSlop) mode |= EDGE_BOTTOM;
        if (mode == 0 && mWindow.contains(x, y)) mode = MOVE;
        return mode;
    }

    private void dragWindow(float dx, float dy) {
        RectF b = mImageBounds;
        if (mDragMode == MOVE) {
            dx = Math.max(b.left - mWindow.left, Math.min(dx, b.right - mWindow.right));
            dy = Math.max(b.top - mWindow.top, Math.min(dy, b.bottom - mWindow.bottom));
            mWindow.offset(dx, dy);
        } else {
            float min = Math.min(mMinWindow, Math.min(b.width(), b.height()));
            if ((mDragMode & EDGE_LEFT) != 0) mWindow.left = clamp(mWindow.left + dx, b.left, mWindow.right - min);
            if ((mDragMode & EDGE_RIGHT) != 0) mWindow.right = clamp(mWindow.right + dx, mWindow.left + min, b.right);
            if ((mDragMode & EDGE_TOP) != 0) mWindow.top = clamp(mWindow.top + dy, b.top, mWindow.bottom - min);
            if ((mDragMode & EDGE_BOTTOM) != 0) mWindow.bottom = clamp(mWindow.bottom + dy, mWindow.top + min, b.bottom);
        }
        RectF inBitmap = new RectF(mWindow);
        mInverse.mapRect(inBitmap);
        Rect rect = new Rect();
        inBitmap.round(rect);
        setCropRect(rect);
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(value, max));
    }

    private void notifyWindowChanged() {
        if (mListener != null) {
            mListener.onCropWindowChanged();
        }
    }
}
