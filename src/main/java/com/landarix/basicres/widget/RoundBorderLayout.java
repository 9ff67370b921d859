/*
 * LinearLayout that strokes a black rounded-rectangle border around its edge. init reads the
 * stroke width and corner radius, builds the stroke paint and turns drawing on. onSizeChanged fits
 * the border rectangle to the new size, and onDraw paints the border before the children are drawn
 * on top.
 */
package com.landarix.basicres.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.landarix.basicres.R;

/**
 * 四周具有圆角边框的layout
 */

public class RoundBorderLayout extends LinearLayout {

    private Paint mPaint;
    private RectF mBorderRectF;
    private float mWidth;
    private int mRadius;

    public RoundBorderLayout(Context context) {
        this(context, null);
    }

    public RoundBorderLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundBorderLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (attrs != null) {
            // Without attrs, width and radius stay 0; a stroke width of 0 draws a one-pixel
            // hairline with square corners.
            TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.RoundBorderLayout);
            mWidth = (float) a.getDimensionPixelSize(R.styleable.RoundBorderLayout_width, 0);
            mRadius = a.getDimensionPixelSize(R.styleable.RoundBorderLayout_radius, 0);
            a.recycle();
        }

        mPaint = new Paint();
        mPaint.setAntiAlias(false);
        mPaint.setColor(Color.BLACK);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mWidth);
        mBorderRectF = new RectF();
        // LinearLayout skips onDraw unless this flag is cleared, so without it the border would
        // never show.
        setWillNotDraw(false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Insets the rectangle by half the stroke, because strokes are centred on the path; with a
        // 4 px stroke the rectangle runs from 2 to w - 2 and the stroke covers 0 to w.
        mBorderRectF.left = mWidth / 2;
        mBorderRectF.top = mWidth / 2;
        mBorderRectF.right = w - mWidth / 2;
        mBorderRectF.bottom = h - mWidth / 2;
    }

    @Override
    public void onDraw(Canvas canvas) {
        canvas.drawRoundRect(mBorderRectF, mRadius, mRadius, mPaint);
        super.onDraw(canvas);
    }
}
