/*
 * Horizontal slider over an integer range with optional min/max labels, tick marks that split the
 * bar into five parts, a ring-shaped thumb and a value bubble. mRatio, in 0..1, is the shared
 * state: setValue and refreshRatio write it, and each onDraw turns it into mDividerX, the thumb
 * position. A touch in the lower half starts a drag that updates the value and the listener. The
 * bubble shows while the finger is down and hides on release.
 */
package com.landarix.basicres.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.basicres.R;

/**
 * 带刻度和气泡指示的滑动条
 */

public class QuinSeekBar extends View {

    private static int mColorGradText = Color.parseColor("#2F3541");
    private static final int COLOR_SELECTED = Color.parseColor("#333333");
    private static final int COLOR_UNSELECTED = Color.parseColor("#C3C6CC");
    /**
     * 28 dp, used here only to place the bubble's text below the top edge.
     */
    private static final int TOUCH_SIZE = ScreenUtil.dp2px(28);

    private Paint mPaint;
    private TextPaint mTextPaint;
    /**
     * Range defaults to 7..33, overridden by minValue and maxValue in XML.
     */
    private int mMinValue = 7;
    private int mMaxValue = 33;
    private float mTextY;
    /**
     * Thumb position as a fraction of the bar length, 0 at the left end.
     */
    private float mRatio = 0.0F;
    private int mCurrentValue;
    private float mDividerX;
    private float mProgressX;
    private int mBarY;
    private OnSeekBarChangeListener mSeekBarChangeListener;
    private Bitmap mBitmapBubble;
    private boolean mIsShowValue = false;
    private boolean mIsShowMark = true;
    private boolean mIsShowIndicator;

    public QuinSeekBar(Context context) {
        this(context, null);
    }

    public QuinSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public QuinSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.QuinSeekBar);
        mMinValue = a.getInt(R.styleable.QuinSeekBar_minValue, mMinValue);
        mMaxValue = a.getInt(R.styleable.QuinSeekBar_maxValue, mMaxValue);
        // The XML default is true, so labels show unless showVaule is set to false. This has to be
        // read before init, which sizes the bar inset from it.
        mIsShowValue = a.getBoolean(R.styleable.QuinSeekBar_showVaule, true);

        // Decoded before init because init uses the bubble width when labels are hidden.
        mBitmapBubble = BitmapFactory.decodeResource(getResources(), R.mipmap.editor_seekbar_bubble);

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

        // Left and right inset of the bar. 33 dp leaves room for the labels; otherwise half the
        // bubble width keeps the bubble inside the view when the thumb sits at either end.
        mProgressX = mIsShowValue ? ScreenUtil.dp2px(33) : (mBitmapBubble.getWidth() >> 1);
        mBarY = ScreenUtil.dp2px(44);
        // Baseline 0.35 text sizes below the bar, so the label digits sit roughly centred on it;
        // with a 39 px text size that is 13.65 px below.
        mTextY = mBarY + mTextPaint.getTextSize() * 0.35f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 文字
        if (mIsShowValue) {
            mPaint.setColor(mColorGradText);
            String maxTxt = String.valueOf(mMaxValue);
            // Width of the max label plus one digit, measured with mPaint, such as "333" for a max
            // of 33. Each label is centred 1.2 times that width in from its edge.
            int width = (int) Math.ceil(mPaint.measureText(maxTxt + "3"));
            mTextPaint.setColor(mColorGradText);
            mTextPaint.setTypeface(Typeface.DEFAULT);
            canvas.drawText(String.valueOf(mMinValue), width * 1.2f, mTextY, mTextPaint);
            canvas.drawText(maxTxt, getWidth() - width * 1.2f, mTextY, mTextPaint);
        }

        // 进度条
        float endX = getWidth() - mProgressX;
        // Width 1000 and inset 100 give a bar from 100 to 900 with length 800; ratio 0.5 puts the
        // thumb at 500, with the selected colour to its left and the unselected colour to its
        // right.
        float maxProgress = endX - mProgressX;
        mDividerX = mProgressX + mRatio * maxProgress;
        mPaint.setColor(COLOR_SELECTED);
        canvas.drawLine(mProgressX, mBarY, mDividerX, mBarY, mPaint);
        mPaint.setColor(COLOR_UNSELECTED);
        canvas.drawLine(mDividerX, mBarY, endX, mBarY, mPaint);

        if (mIsShowMark) {
            // 标记
            float startX = mProgressX;
            float spaceX = maxProgress / 5;
            int startY = mBarY - ScreenUtil.dp2px(4);
            int stopY = mBarY + ScreenUtil.dp2px(4);
            // Four ticks at 1/5 to 4/5 of the bar; with length 800 they fall at 260, 420, 580 and
            // 740. A tick is drawn as selected when it lies at or left of the thumb.
            for (int i = 0; i < 4; i++) {
                startX += spaceX;
                if (startX > mDividerX) {
                    mPaint.setColor(COLOR_UNSELECTED);
                } else {
                    mPaint.setColor(COLOR_SELECTED);
                }
                canvas.drawLine(startX, startY, startX, stopY, mPaint);
            }
        }

        // 指示点
        mPaint.setColor(COLOR_SELECTED);
        // A dark 8.5 dp disc under a white 6.5 dp disc leaves a 2 dp ring.
        canvas.drawCircle(mDividerX, mBarY, ScreenUtil.dp2px(8.5f), mPaint);
        mPaint.setColor(Color.WHITE);
        canvas.drawCircle(mDividerX, mBarY, ScreenUtil.dp2px(6.5f), mPaint);

        // 指示
        if (mIsShowIndicator) {
            int indicatorWidth = ScreenUtil.dp2px(31);
            mTextPaint.setColor(Color.WHITE);
            // The bubble is a 31 dp square starting at the top edge and centred on the thumb, with
            // the current value drawn in white over it.
            canvas.drawBitmap(mBitmapBubble, null,
                    new Rect((int) (mDividerX - indicatorWidth / 2),
                            0,
                            (int) (mDividerX + indicatorWidth / 2),
                            indicatorWidth), mPaint);
            canvas.drawText(String.valueOf(mCurrentValue),
                    mDividerX,
                    mTextPaint.getTextSize() + TOUCH_SIZE * 0.18f,
                    mTextPaint);
        }
    }

    public void setValue(int value) {
        // Hides the bubble, clamps into range and derives the ratio; 20 in 7..33 gives 13/26 =
        // 0.5. The listener is not called. When min equals max the division is 0/0 and the ratio
        // is NaN.
        mIsShowIndicator = false;
        if (value < mMinValue) {
            value = mMinValue;
        } else if (value > mMaxValue) {
            value = mMaxValue;
        }
        mCurrentValue = value;
        mRatio = (float) (value - mMinValue) / (mMaxValue - mMinValue);
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsShowIndicator = true;
                // Stops a scrolling parent from taking over the drag once it has started.
                getParent().requestDisallowInterceptTouchEvent(true);
                // 只有下半部分的触摸有效
                if (event.getY() > getHeight() >> 1) {
                    refreshRatio(event.getX());
                } else {
                    // A down in the upper half returns false, so this view gets no more events of
                    // that gesture; an accepted down returns true so the moves arrive.
                    return false;
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                refreshRatio(event.getX());
                break;
            case MotionEvent.ACTION_UP:
                // Release hides the bubble and redraws, which also draws the thumb at the latest
                // ratio.
                mIsShowIndicator = false;
                invalidate();
        }
        return super.onTouchEvent(event);
    }

    private void refreshRatio(final float eventX) {
        // Maps x onto the bar using the same inset as onDraw, then clamps to 0..1; with width 1000
        // and inset 100, x = 500 gives 0.5, and x = 50 clamps to 0.
        mRatio = (eventX - mProgressX) / (getWidth() - mProgressX * 2);
        if (mRatio < 0) {
            mRatio = 0;
        } else if (mRatio > 1) {
            mRatio = 1;
        }
        // Rounds to the nearest integer, for example 7 + 26 * 0.5 = 20. If that equals the current
        // value the method returns early, so the new ratio is stored but not redrawn until the
        // value changes or the finger lifts.
        int value = Math.round(mMinValue + (mMaxValue - mMinValue) * mRatio);
        if (mCurrentValue == value) {
            return;
        }
        mCurrentValue = value;
        if (mSeekBarChangeListener != null) {
            mSeekBarChangeListener.onProgressChanged(value);
        }
        invalidate();
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        mSeekBarChangeListener = listener;
    }

    /**
     * 进度条是否显示刻度
     *
     * @param isShow 是否显示刻度
     */
    public void setShowMark(final boolean isShow) {
        // Takes effect on the next draw; no redraw is requested here.
        mIsShowMark = isShow;
    }

    public interface OnSeekBarChangeListener {
        void onProgressChanged(int value);
    }
}
