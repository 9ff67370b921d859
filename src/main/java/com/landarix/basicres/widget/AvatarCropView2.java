/*
 * Lets the user pan and pinch-zoom an image behind a dimmed overlay that has a clear, bordered
 * crop rectangle, then renders that rectangle into a 300-pixel square bitmap. onSizeChanged builds
 * the overlay and the rectangle. onLayout raises the image matrix to a minimum scale taken from
 * the rectangle. onTouchEvent turns gestures into a translation and scale that handel clamps. All
 * of them edit the matrix from getImageMatrix in place, and onDraw paints the overlay over the
 * image.
 */
package com.landarix.basicres.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.basicres.R;

public class AvatarCropView2 extends AppCompatImageView {

    /**
     * Crop rectangle in view coordinates; its edges run through the middle of the border stroke,
     * hence the repeated half-border offsets.
     */
    private RectF mSelectedRect;
    private static final int AVATAR_SIZE = 300;
    private float mBorderWidth;
    private Bitmap mMask;
    private Paint mPaint;
    private Paint mPaintBorder;

    private PointF mLastPoint;
    private float mLastDistance;

    private float mMinScale;
    private float[] mValues;

    public AvatarCropView2(Context context) {
        super(context);
        init();
    }

    public AvatarCropView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AvatarCropView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mLastPoint = new PointF();
        mLastDistance = 0;
        mValues = new float[9];

        mBorderWidth = ScreenUtil.dp2px(2);

        mPaint = new Paint();
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        mPaint.setColor(Color.WHITE);

        mPaintBorder = new Paint();
        mPaintBorder.setStyle(Paint.Style.STROKE);
        mPaintBorder.setColor(getContext().getResources().getColor(R.color.colorAccent));
        mPaintBorder.setStrokeWidth(mBorderWidth);

        mSelectedRect = new RectF();
    }

    public Bitmap getCroppedImage() {
        Bitmap croppedImage = Bitmap.createBitmap(AVATAR_SIZE, AVATAR_SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(croppedImage);

        // The scale maps the inner width between the border strokes onto 300 pixels, and the
        // translation moves the inner corner of the top-left stroke to the origin; for w = 1080
        // and a 6-pixel border the rectangle spans 3 to 1077, the inner span 6 to 1074, so scale =
        // 300 / 1068 and the shift is -6.
        float scale = AVATAR_SIZE / (mSelectedRect.right - mSelectedRect.left - mBorderWidth);
        canvas.scale(scale, scale);

        canvas.translate(-mSelectedRect.left - mBorderWidth / 2, -mSelectedRect.top - mBorderWidth / 2);
        // draw renders the whole view, overlay included, but the overlay is transparent inside the
        // rectangle, so only image pixels land there.
        draw(canvas);

        return croppedImage;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (mMask != null) {
            mMask.recycle();
        }

        mMask = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(mMask);
        // Translucent black fill; the DST_OUT paint then clears the rectangle back to transparent
        // before the border is stroked on top.
        canvas.drawColor(0x66000000);

        mSelectedRect.left = mBorderWidth / 2;
        // Vertically centred with height w; for w = 1080 and h = 1920 it runs from y = 420 to
        // 1500.
        mSelectedRect.top = (h - w) / 2.0f;
        mSelectedRect.right = w - mBorderWidth / 2;
        mSelectedRect.bottom = mSelectedRect.top + w;

        canvas.drawRect(mSelectedRect, mPaint);
        canvas.drawRect(mSelectedRect, mPaintBorder);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        Drawable drawable = getDrawable();
        if (drawable != null) {
            // At mMinScale the shorter intrinsic side of the image equals the rectangle width; a
            // 2000 by 1500 image with a 1074-pixel rectangle gives about 0.716.
            mMinScale = (mSelectedRect.right - mSelectedRect.left) / Math.min(getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());

            getImageMatrix().getValues(mValues);
            float scale = mValues[Matrix.MSCALE_X];
            float transX = mValues[Matrix.MTRANS_X];
            float transY = mValues[Matrix.MTRANS_Y];

            // Below the minimum, the translation moves by (1 - mMinScale / scale) times half the
            // intrinsic size, and the matrix is rebuilt as that translation followed by mMinScale.
            if (scale < mMinScale) {
                transX += (1 - (mMinScale / scale)) * (drawable.getIntrinsicWidth() / 2.0f);
                transY += (1 - (mMinScale / scale)) * (drawable.getIntrinsicHeight() / 2.0f);

                getImageMatrix().setTranslate(transX, transY);
                getImageMatrix().preScale(mMinScale, mMinScale);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(mMask, 0, 0, null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        getImageMatrix().getValues(mValues);
        float scale = mValues[Matrix.MSCALE_X];
        float transX = mValues[Matrix.MTRANS_X];
        float transY = mValues[Matrix.MTRANS_Y];

        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastPoint.x = ev.getX();
                mLastPoint.y = ev.getY();
                break;

            case MotionEvent.ACTION_MOVE:
                if (ev.getPointerCount() == 1) {
                    // -1 marks a just-lifted finger, so the first move afterwards only records a
                    // new reference point rather than jumping from a stale one.
                    if (mLastPoint.x != -1) {
                        float x = transX + ev.getX() - mLastPoint.x;
                        float y = transY + ev.getY() - mLastPoint.y;

                        handel(x, y, scale);
                    }

                    mLastPoint.x = ev.getX();
                    mLastPoint.y = ev.getY();
                } else {
                    float centerX = (ev.getX(0) + ev.getX(1)) / 2;
                    float centerY = (ev.getY(0) + ev.getY(1)) / 2;
                    float distance = getTwoPointDistance(ev.getX(0), ev.getY(0), ev.getX(1), ev.getY(1));

                    if (mLastPoint.x != -1) {
                        float dx = centerX - mLastPoint.x;
                        float dy = centerY - mLastPoint.y;
                        // With scale 1, newScale 2 and the pinch centre at x = 500 over
                        // translation 0, ratio is -1 and the new translation -500, so image x 500
                        // stays at view x 500.
                        float newScale = Math.max(distance / mLastDistance * scale, mMinScale);
                        // scale around the pinch center, then follow the center's movement
                        float ratio = 1 - newScale / scale;

                        handel(transX + (centerX - transX) * ratio + dx, transY + (centerY - transY) * ratio + dy, newScale);
                    }

                    mLastPoint.x = centerX;
                    mLastPoint.y = centerY;
                    mLastDistance = distance;
                }
                break;

            case MotionEvent.ACTION_POINTER_DOWN:
                mLastPoint.x = (ev.getX(0) + ev.getX(1)) / 2;
                mLastPoint.y = (ev.getY(0) + ev.getY(1)) / 2;
                mLastDistance = getTwoPointDistance(ev.getX(0), ev.getY(0), ev.getX(1), ev.getY(1));
                break;

            case MotionEvent.ACTION_POINTER_UP:
                mLastPoint.x = -1;
                break;

        }

        invalidate();

        return true;
    }

    /**
     * Clamps the translation so the scaled image covers the rectangle, then sets
     * translate-then-scale, mapping image point p to p * scale + (x, y). The right and bottom
     * checks come second, so they win when the image is smaller than the rectangle. Needs a
     * drawable to be set.
     */
    private void handel(float x, float y, float scale) {
        if (x > mSelectedRect.left) {
            x = mSelectedRect.left;
        }

        if (x + getDrawable().getIntrinsicWidth() * scale < mSelectedRect.right) {
            x = mSelectedRect.right - getDrawable().getIntrinsicWidth() * scale;
        }

        if (y > mSelectedRect.top) {
            y = mSelectedRect.top;
        }

        if (y + getDrawable().getIntrinsicHeight() * scale < mSelectedRect.bottom) {
            y = mSelectedRect.bottom - getDrawable().getIntrinsicHeight() * scale;
        }

        getImageMatrix().setTranslate(x, y);
        getImageMatrix().preScale(scale, scale);
    }

    /**
     * Euclidean distance; (0, 0) and (3, 4) give 5.
     */
    private float getTwoPointDistance(float x1, float y1, float x2, float y2) {
        float absX = Math.abs(x1 - x2);
        float absY = Math.abs(y1 - y2);

        return (float) Math.sqrt(Math.pow(absX, 2) + Math.pow(absY, 2));
    }
}
