/*
 * Horizontal slider that draws a two-colour track, optional min/max labels, optional tick marks, a
 * round thumb, and a value bubble while dragging. The position is kept as a ratio from 0 to 1. A
 * touch turns the finger's x into that ratio, maps it to an integer between the styled minimum and
 * maximum, reports it to the listener and redraws. onDraw turns the ratio back into the thumb's x
 * on every frame, inset by mProgressX on both sides.
 */
package com.landarix.editor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.editor.R;

public class QuinSeekBar extends View
{
    private static final int COLOR_SELECTED  = 0xFF333333;
    private static final int COLOR_UNSELECTED = 0xFFC3C6CC;
    private static int mColorGradText = 0xFF2F3541;

    /** 最小范围 */
    private int mMinValue;
    /** 最大范围 */
    private int mMaxValue;

    /**
     * This is the thumb position as a fraction of the track; refreshRatio clamps it to 0..1, and
     * it starts at the centre.
     */
    private float mRatio = 0.5f;

    /**
     * This is the inset of both track ends from the view edges, and it is larger when min/max
     * labels are shown.
     */
    private float mProgressX;
    /**
     * The thumb's x, recomputed on every draw and used to colour the tick marks.
     */
    private float mDividerX;
    private int   mBarY;
    /**
     * This is the baseline for the min/max labels, set 0.35 of the text size below the bar so the
     * digits sit roughly centred on it.
     */
    private float mTextY;

    /** 显示等分刻度线 */
    private boolean mIsShowMark = true;
    /** 显示最小、最大数值 */
    private boolean mIsShowValue = true;
    /** 显示拖动指示 */
    private boolean mIsShowIndicator;
    /** 当前值 */
    private int mCurrentValue;

    private OnSeekBarChangeListener mSeekBarChangeListener;

    private Paint mPaint;
    private TextPaint mTextPaint;
    private Bitmap mBitmapBubble;
    /**
     * In the code here this is used only to offset the bubble text vertically.
     */
    private static final int TOUCH_SIZE = ScreenUtil.dp2px(28);

    public QuinSeekBar(Context context) {
        this(context, null);
    }

    public QuinSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuinSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.QuinSeekBar);
        // Without these attributes the minimum is 0, the maximum is 100, and labels are shown.
        mMinValue = typedArray.getInt(R.styleable.QuinSeekBar_minValue, 0);
        mMaxValue = typedArray.getInt(R.styleable.QuinSeekBar_maxValue, 100);
        mIsShowValue = typedArray.getBoolean(R.styleable.QuinSeekBar_showVaule, true);
        // The bubble bitmap must be decoded before init, because init reads its width for the
        // inset when labels are hidden.
        mBitmapBubble = BitmapFactory.decodeResource(getResources(), R.mipmap.note_seekbar_bubble);

        init();
    }

    private void init() {
        mTextPaint = new TextPaint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(ScreenUtil.sp2px(13));

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(ScreenUtil.dp2px(2));

        // With labels the ends are inset by 33dp; without them, by half the bubble bitmap's width.
        mProgressX = mIsShowValue ? ScreenUtil.dp2px(33) : mBitmapBubble.getWidth() >> 1;
        mBarY = ScreenUtil.dp2px(44);
        mTextY = mBarY + mTextPaint.getTextSize() * 0.35f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        int xMinMaxOffset = 0;
        if (mIsShowValue)
        {
            // 画数值
            mPaint.setColor(mColorGradText);
            String maxValueStr = String.valueOf(mMaxValue);
            // Both labels are centred at half the max label's width from their edge, so the max
            // string fits fully inside the view.
            xMinMaxOffset = (int) (mPaint.measureText(maxValueStr) / 2f);
            mTextPaint.setColor(mColorGradText);
            String minValueStr = String.valueOf(mMinValue);
            canvas.drawText(minValueStr, xMinMaxOffset, mTextY, mTextPaint);
            canvas.drawText(maxValueStr, getWidth() - xMinMaxOffset, mTextY, mTextPaint);
        }

        // 计算总长、已选中长度
        float total = getWidth() - mProgressX * 2;
        // Example: a 400px view with a 100px inset has a 200px track; at ratio 0.25 the thumb sits
        // at 100 + 50 = 150.
        float progress = total * mRatio;
        mDividerX = mProgressX + progress;

        // 画进度条（选中）
        float dstX = getWidth()  - mProgressX;
        mPaint.setColor(COLOR_SELECTED);
        canvas.drawLine(mProgressX, mBarY, mDividerX, mBarY, mPaint);

        // 画进度条（未选中）
        mPaint.setColor(COLOR_UNSELECTED);
        canvas.drawLine(mDividerX, mBarY, dstX, mBarY, mPaint);

        // 画等分点
        if (mIsShowMark)
        {
            // The track is split into five equal parts and the four inner ticks are drawn; each
            // tick is dark when it lies at or left of the thumb.
            float delta = total / 5;
            int offset = ScreenUtil.dp2px(4);
            int top = mBarY - offset;
            int bottom = mBarY + offset;
            float posX = mProgressX;
            for (int i = 0; i < 4; i++)
            {
                posX += delta;
                if (posX > mDividerX) {
                    mPaint.setColor(COLOR_UNSELECTED);
                } else {
                    mPaint.setColor(COLOR_SELECTED);
                }
                canvas.drawLine(posX, top, posX, bottom, mPaint);
            }
        }

        // 画拖动点
        mPaint.setColor(COLOR_SELECTED);
        // The thumb is a dark 8.5dp circle with a 6.5dp white centre, which leaves a 2dp ring.
        canvas.drawCircle(mDividerX, mBarY, ScreenUtil.dp2px(8.5f), mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(mDividerX, mBarY, ScreenUtil.dp2px(6.5f), mPaint);

        // 画拖动指示
        if (mIsShowIndicator)
        {
            int diameter = ScreenUtil.dp2px(31);
            int radius = diameter / 2;
            mTextPaint.setColor(Color.WHITE);
            // The bubble is 31dp square, centred on the thumb and drawn from the top of the view,
            // with the current value written over it.
            canvas.drawBitmap(mBitmapBubble, null, new Rect((int) (mDividerX - radius), 0, (int) (mDividerX + radius), diameter), mPaint);
            canvas.drawText(String.valueOf(mCurrentValue), mDividerX, mTextPaint.getTextSize() + 0.18f * TOUCH_SIZE, mTextPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                mIsShowIndicator = true;
                // Disallowing interception stops a scrolling parent from taking over the drag.
                this.getParent().requestDisallowInterceptTouchEvent(true);
                // 只响应下半部分的按下
                if (event.getY() > getHeight() >> 1) {
                    refreshRatio(event.getX());
                    return true;
                }
                return false;

            case MotionEvent.ACTION_MOVE:
                // Each move updates the value; the event then falls through to the base View
                // handling.
                refreshRatio(event.getX());
                break;

            case MotionEvent.ACTION_UP:
                mIsShowIndicator = false;
                invalidate();
                break;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Example: with width 400 and inset 100, x = 250 gives (250 − 100) / 200 = 0.75, which is 75
     * for a 0..100 range. Touches past either end clamp to 0 or 1, so the value stays within
     * min..max. The listener fires on every call, even when the rounded value has not changed.
     */
    private void refreshRatio(float x) {
        mRatio = (x - mProgressX) / (getWidth() - mProgressX * 2f);
        if (mRatio < 0) {
            mRatio = 0;
        } else if (mRatio > 1) {
            mRatio = 1;
        }
        mCurrentValue = Math.round(mMinValue + (mMaxValue - mMinValue) * mRatio);

        if (mSeekBarChangeListener != null) {
            mSeekBarChangeListener.onProgressChanged(mCurrentValue);
        }
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener seekBarChangeListener) {
        mSeekBarChangeListener = seekBarChangeListener;
    }

    public void setShowMark(boolean showMark) {
        mIsShowMark = showMark;
    }

    public interface OnSeekBarChangeListener
    {
        /**
         * 进度改变回调
         *
         * @param curProgress 当前进度
         */
        void onProgressChanged(int curProgress);
    }
}
