/*
 * Custom View that stretches a bitmap to fill its bounds. setBitmap stores the reference and
 * requests a redraw, and onDraw scales the whole bitmap into the view rectangle without keeping
 * its aspect ratio.
 */
package com.landarix.basicres.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

public class PlainImageView extends View {

    private Bitmap mBitmap;
    private Paint mPaint;

    public PlainImageView(Context context) {
        this(context, null, 0);
    }

    public PlainImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PlainImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mPaint = new Paint();
        mPaint.setAntiAlias(false);
        mPaint.setColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null or recycled bitmap leaves the view empty instead of being drawn.
        if (mBitmap != null && !mBitmap.isRecycled()) {
            canvas.drawBitmap(mBitmap, null, new Rect(0, 0, getWidth(), getHeight()), mPaint);
        }
    }

    public void setBitmap(Bitmap bitmap) {
        // Keeps the caller's bitmap reference; the previous bitmap is dropped without being
        // recycled.
        mBitmap = bitmap;
        invalidate();
    }

    /**
     * get bitmap from this view
     *
     * @return the bitmap currently shown, may be null
     */
    public Bitmap getBitmap() {
        return mBitmap;
    }
}
