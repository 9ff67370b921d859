/*
 * A horizontal slider view that maps an integer value in a min–max range onto a track, drawing the
 * thumb, optional min/max labels and a bubble over the thumb showing the value. The value is kept
 * both as mCurrentValue and as mRatio, its fraction of the range, and setters and drags update
 * both. onDraw turns mRatio into a pixel x between mTrackStartX and mTrackStopX, which it computes
 * and onDrag later reads, so drag mapping relies on an earlier draw. An optional available
 * sub-range limits dragging and fires listener callbacks at its edges, while touch down and touch
 * up fade the bubble in and, two seconds later, out through one shared ValueAnimator.
 */
package com.landarix.basicres.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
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

import com.landarix.basiclib.util.BitmapUtil;
import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.basicres.R;

import java.util.Timer;
import java.util.TimerTask;

public class ThemeSeekBar extends View {

    /**
     * Drag callbacks; the three default methods let a caller implement only onProgressChanged.
     */
    public interface OnSeekBarChangeListener {
        void onProgressChanged(int progress);
        default void onStopTrackingTouch(int progress) {}
        default void onExceedMinAvailable() {}
        default void onMaxAvailable() {}
    }

    /**
     * ARGB colors of the unfilled track and of the filled part, which runs from the track start to
     * the thumb.
     */
    private static final int COLOR_UNSELECTED = 0xFFE0E4EE;
    private static final int COLOR_SELECTED = 0xFF10152B;

    // constants
    private final float mValueTextPadding = ScreenUtil.dp2pxF(19f);
    /**
     * Gap between the bubble and the track; onDraw puts the track centre at bubble height plus
     * this gap plus half the stroke width.
     */
    private final float mIndicatorPadding = ScreenUtil.dp2pxF(8f);

    // configurations
    private int mMinValue = 0;
    private int mMaxValue = 100;
    /**
     * When true, setMin/setMax keep the available bounds unless the new range cuts past them;
     * setMinAvailable/setMaxAvailable switch it on.
     */
    private boolean mLimitAvailable;
    /**
     * Bounds of the sub-range a drag may reach; init clamps them into the full range.
     */
    private int mMinAvailable;
    private int mMaxAvailable;
    private int mCurrentValue = 50;
    private boolean mShowValueText;

    // resources
    private Bitmap mThumbBitmap;
    private Bitmap mIndicatorBitmap;
    private Paint mTrackPaint;
    private TextPaint mValueTextPaint;
    private TextPaint mIndicatorTextPaint;

    // region
    private Rect mDrawRect;
    private float mTrackStartX;
    private float mTrackStopX;

    // status
    private float mRatio;
    private OnSeekBarChangeListener mSeekBarChangeListener;
    /**
     * Set true when the fade-in starts and false only when the fade-out ends, so onDraw keeps
     * drawing the bubble while it shrinks.
     */
    private boolean mIsShowIndicator;
    /**
     * Remembers that the last drag position was clamped, so each edge callback fires once per
     * excursion rather than on every move.
     */
    private boolean mExceedAvailable;
    private ValueAnimator mIndicatorAnimator;
    /**
     * Pending fade-out of the bubble; a new touch down cancels it so the bubble stays up.
     */
    private Timer mIndicatorHideTimer;

    public ThemeSeekBar(Context context) {
        this(context, null);
    }

    public ThemeSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    /**
     * Reads the XML attributes, then normalizes them: swaps a reversed min/max, clamps the
     * available bounds into the range and the value into the available bounds, and only then
     * computes mRatio. With no attributes the range is 0..100, the value 50 and the ratio 0.5.
     */
    private void init(AttributeSet attrs) {
        TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ThemeSeekBar);
        mMinValue = a.getInt(R.styleable.ThemeSeekBar_minValue, mMinValue);
        mMaxValue = a.getInt(R.styleable.ThemeSeekBar_maxValue, mMaxValue);
        mLimitAvailable = a.getBoolean(R.styleable.ThemeSeekBar_isLimitAvailable, false);
        mMinAvailable = a.getInt(R.styleable.ThemeSeekBar_minAvailable, mMinValue);
        mMaxAvailable = a.getInt(R.styleable.ThemeSeekBar_maxAvailable, mMaxValue);
        // Default is the integer midpoint, e.g. min 0 and max 5 give 2.
        mCurrentValue = a.getInt(R.styleable.ThemeSeekBar_value, (mMinValue + mMaxValue) / 2);
        mShowValueText = a.getBoolean(R.styleable.ThemeSeekBar_showValueText, true);
        a.recycle();
        if (mMinValue > mMaxValue) {
            int tmp = mMinValue;
            mMinValue = mMaxValue;
            mMaxValue = tmp;
        }
        if (mMinAvailable < mMinValue) {
            mMinAvailable = mMinValue;
        }
        if (mMaxAvailable > mMaxValue) {
            mMaxAvailable = mMaxValue;
        }
        // Without a limit the available bounds equal the full range, so this clamp then only keeps
        // the value inside min..max.
        if (mCurrentValue < mMinAvailable) {
            mCurrentValue = mMinAvailable;
        }
        if (mCurrentValue > mMaxAvailable) {
            mCurrentValue = mMaxAvailable;
        }
        refreshRatio();
        mThumbBitmap = BitmapUtil.drawableToBitmap(getResources().getDrawable(R.drawable.thumb_seekbar));
        // Bubble scaled to 28×22 dp; its height sets the space above the track and its width can
        // set the track inset.
        mIndicatorBitmap = Bitmap.createScaledBitmap(
                BitmapFactory.decodeResource(getResources(), R.mipmap.editor_seekbar_bubble),
                ScreenUtil.dp2px(28f),
                ScreenUtil.dp2px(22f),
                false);

        // This paint also draws the thumb and bubble bitmaps; onDraw changes its color and alpha
        // as it goes.
        mTrackPaint = new Paint();
        mTrackPaint.setAntiAlias(true);
        mTrackPaint.setStyle(Paint.Style.FILL);
        mTrackPaint.setStrokeCap(Paint.Cap.ROUND);
        mTrackPaint.setStrokeJoin(Paint.Join.ROUND);
        // A 4 dp stroke with round caps gives rounded track ends; half of it is added to the
        // track's y position.
        mTrackPaint.setStrokeWidth(ScreenUtil.dp2pxF(4f));

        mValueTextPaint = new TextPaint();
        mValueTextPaint.setAntiAlias(true);
        mValueTextPaint.setFakeBoldText(true);
        mValueTextPaint.setTextAlign(Paint.Align.CENTER);
        mValueTextPaint.setColor(getResources().getColor(R.color.textColorPrimary));
        mValueTextPaint.setTextSize(ScreenUtil.dp2pxF(13f));

        mIndicatorTextPaint = new TextPaint();
        mIndicatorTextPaint.setAntiAlias(true);
        mIndicatorTextPaint.setColor(Color.WHITE);
        mIndicatorTextPaint.setTextAlign(Paint.Align.CENTER);
        mIndicatorTextPaint.setTextSize(ScreenUtil.dp2pxF(12f));
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // The padded content area that onDraw clips to and measures from; layout calls this before
        // the first draw.
        mDrawRect = new Rect(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // 画布在 view child 设置了 padding，让绘制区域限制在其中
        canvas.clipRect(mDrawRect);
        // 画布移动到绘制区域左上角
        canvas.translate(mDrawRect.left, mDrawRect.top);

        // 轨道画在气泡下方
        float trackStartY = mIndicatorBitmap.getHeight() + mIndicatorPadding + mTrackPaint.getStrokeWidth() / 2;
        // 第一个滑块横坐标下限为滑块或气泡较宽的那个一半
        mTrackStartX = Math.max(mThumbBitmap.getWidth(), mIndicatorBitmap.getWidth()) / 2f;

        float valueHalfWidth = 0;

        if (mShowValueText) {
            String strMin = String.valueOf(mMinValue);
            String strMax = String.valueOf(mMaxValue);

            // Half of the wider of the min and max labels, rounded up; each label is centred that
            // far from its edge so both fit inside the view.
            valueHalfWidth = Math.max((float) Math.ceil(mValueTextPaint.measureText(strMin)), (float) Math.ceil(mValueTextPaint.measureText(strMax))) / 2;
            float xMin = valueHalfWidth;
            float xMax = mDrawRect.width() - valueHalfWidth;

            Paint.FontMetrics fontMetrics = mValueTextPaint.getFontMetrics();
            // Baseline that centres the label text vertically on the track line, by subtracting
            // the mean of the font's top and bottom.
            float baseline = trackStartY - (fontMetrics.top + fontMetrics.bottom) / 2;

            canvas.drawText(strMin, xMin, baseline, mValueTextPaint);
            canvas.drawText(strMax, xMax, baseline, mValueTextPaint);

            // With labels the track starts past a full label slot plus a 19 dp gap, replacing the
            // thumb/bubble inset; e.g. a 20 px wide label gives a start of 20 px plus the gap.
            mTrackStartX = valueHalfWidth * 2 + mValueTextPadding;
        }
        // The stop mirrors the start, so the track is centred.
        mTrackStopX = mDrawRect.width() - mTrackStartX;

        // 画未选中的轨道
        mTrackPaint.setColor(COLOR_UNSELECTED);
        canvas.drawLine(mTrackStartX, trackStartY, mTrackStopX, trackStartY, mTrackPaint);
        // 画选中的轨道
        float selectedWidth = (mTrackStopX - mTrackStartX) * mRatio;
        float thumbX = mTrackStartX + selectedWidth;
        mTrackPaint.setColor(COLOR_SELECTED);
        canvas.drawLine(mTrackStartX, trackStartY, thumbX, trackStartY, mTrackPaint);
        // 画滑块
        float thumbLeft = thumbX - mThumbBitmap.getWidth() / 2f;
        float thumbTop = trackStartY - mThumbBitmap.getHeight() / 2f;
        // Thumb bitmap centred on thumbX and on the track line.
        canvas.drawBitmap(mThumbBitmap, thumbLeft, thumbTop, mTrackPaint);

        // 画气泡
        if (mIsShowIndicator) {
            // The animated value runs 0→1 on show and 1→0 on hide; with no animator yet the bubble
            // is drawn at full size and opacity.
            float indicatorAnimatorValue = mIndicatorAnimator != null ? (float) mIndicatorAnimator.getAnimatedValue() : 1;
            // 设置画笔透明度等于动画进度
            mTrackPaint.setAlpha((int) Math.ceil(255 * indicatorAnimatorValue));
            mIndicatorTextPaint.setAlpha((int) Math.ceil(255 * indicatorAnimatorValue));

            // Left shifts by half the scaled width so the bubble stays centred over the thumb, and
            // top drops by height×(1−v) so its bottom stays fixed; at v = 0.5 and height 22 px the
            // top is 11 and the 11 px tall bubble still ends at 22.
            float indicatorLeft = thumbX - mIndicatorBitmap.getWidth() / 2f * indicatorAnimatorValue;
            float indicatorTop = mIndicatorBitmap.getHeight() * (1 - indicatorAnimatorValue);
            // 在气泡底部中心缩放
            canvas.save();
            canvas.translate(indicatorLeft, indicatorTop);
            canvas.scale(indicatorAnimatorValue, indicatorAnimatorValue);
            mTrackPaint.setAntiAlias(true);
            canvas.drawBitmap(mIndicatorBitmap, 0, 0, mTrackPaint);

            Paint.FontMetrics fontMetrics = mIndicatorTextPaint.getFontMetrics();
            // Text centred at 7.5 dp below the bubble's top in unscaled bubble coordinates; the
            // canvas scale shrinks it with the bubble.
            float baseline = ScreenUtil.dp2pxF(7.5f) - (fontMetrics.top + fontMetrics.bottom) / 2;
            canvas.drawText(String.valueOf(mCurrentValue), mIndicatorBitmap.getWidth() / 2f, baseline, mIndicatorTextPaint);
            canvas.restore();
        }
    }

    public int getMin() {
        return mMinValue;
    }

    /**
     * Without a limit the available minimum follows the new min; with one it is pulled up only
     * when it now lies below min, and then the value is clamped too. The ratio is recomputed
     * either way because the range changed.
     */
    public void setMin(int min) {
        mMinValue = min;
        if (!mLimitAvailable) {
            mMinAvailable = min;
        } else if (mMinAvailable < mMinValue) {
            mMinAvailable = min;
            if (mCurrentValue < min) {
                mCurrentValue = min;
            }
        }
        refreshRatio();
        invalidate();
    }

    public int getMax() {
        return mMaxValue;
    }

    /**
     * Mirror of setMin for the upper end.
     */
    public void setMax(int max) {
        mMaxValue = max;
        if (!mLimitAvailable) {
            mMaxAvailable = max;
        } else if (mMaxAvailable > mMaxValue) {
            mMaxAvailable = max;
            if (mCurrentValue > max) {
                mCurrentValue = max;
            }
        }
        refreshRatio();
        invalidate();
    }

    public boolean isLimitAvailable() {
        return mLimitAvailable;
    }

    /**
     * Only sets the flag; current bounds and value are left as they are.
     */
    public void setLimitAvailable(boolean limitAvailable) {
        mLimitAvailable = limitAvailable;
    }

    public int getMinAvailable() {
        return mMinAvailable;
    }

    /**
     * Setting a bound switches limiting on; the value is raised into it if lower, and only then
     * redrawn since otherwise the ratio is unchanged.
     */
    public void setMinAvailable(int minAvailable) {
        mMinAvailable = minAvailable;
        if (!mLimitAvailable) {
            mLimitAvailable = true;
        }
        if (mCurrentValue < minAvailable) {
            mCurrentValue = minAvailable;
            refreshRatio();
            invalidate();
        }
    }

    public int getMaxAvailable() {
        return mMaxAvailable;
    }

    /**
     * Mirror of setMinAvailable for the upper bound.
     */
    public void setMaxAvailable(int maxAvailable) {
        mMaxAvailable = maxAvailable;
        if (!mLimitAvailable) {
            mLimitAvailable = true;
        }
        if (mCurrentValue > maxAvailable) {
            mCurrentValue = maxAvailable;
            refreshRatio();
            invalidate();
        }
    }

    public int getValue() {
        return mCurrentValue;
    }

    /**
     * Clamps to the full range, not the available sub-range; setValue(150) with max 100 stores
     * 100.
     */
    public void setValue(int value) {
        if (value < mMinValue) {
            value = mMinValue;
        } else if (value > mMaxValue) {
            value = mMaxValue;
        }
        mCurrentValue = value;
        refreshRatio();
        invalidate();
    }

    private void refreshRatio() {
        // Fraction of the range; min 20, max 120, value 45 gives 0.25.
        mRatio = (float) (mCurrentValue - mMinValue) / (mMaxValue - mMinValue);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener seekBarChangeListener) {
        mSeekBarChangeListener = seekBarChangeListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps scrolling parents from taking over the gesture once the finger is down.
                getParent().requestDisallowInterceptTouchEvent(true);
                // Only a press in the lower half starts tracking; returning false leaves the rest
                // of that gesture to other views.
                if (event.getY() > getHeight() / 2f) {
                    if (mIndicatorHideTimer != null) {
                        mIndicatorHideTimer.cancel();
                        mIndicatorHideTimer = null;
                    }
                    startIndicatorAnimator(true);

                    // Reset so the first crossing of an available edge in this drag fires its
                    // callback.
                    mExceedAvailable = false;
                    onDrag(event.getX());
                    return true;
                } else {
                    return false;
                }
            case MotionEvent.ACTION_MOVE:
                onDrag(event.getX());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The TimerTask runs off the UI thread, so the fade-out is posted through the
                // Activity after 2000 ms; this needs the view's context to be an Activity.
                mIndicatorHideTimer = new Timer();
                mIndicatorHideTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        ((Activity) getContext()).runOnUiThread(() -> startIndicatorAnimator(false));
                    }
                }, 2000);
                if (mSeekBarChangeListener != null) {
                    mSeekBarChangeListener.onStopTrackingTouch(mCurrentValue);
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    private void onDrag(float x) {
        // Maps x to a track fraction using the bounds from the last onDraw; with start 30 and stop
        // 330, x = 180 gives 0.5. Positions past the ends are clamped by the checks below.
        float ratio = (x - mTrackStartX) / (mTrackStopX - mTrackStartX);

        // Available bounds as fractions of the range; min 0, max 100, minAvailable 20 gives 0.2.
        float minAvailableRatio = (float) (mMinAvailable - mMinValue) / (mMaxValue - mMinValue);
        float maxAvailableRatio = (float) (mMaxAvailable - mMinValue) / (mMaxValue - mMinValue);
        if (ratio < minAvailableRatio) {
            // 从其他可用范围拖动到不可用范围只提示一次
            if (!mExceedAvailable && minAvailableRatio > 0 && mSeekBarChangeListener != null) {
                mSeekBarChangeListener.onExceedMinAvailable();
            }
            mExceedAvailable = true;
            ratio = minAvailableRatio;
        } else if (ratio > maxAvailableRatio) {
            // 同上
            if (!mExceedAvailable && maxAvailableRatio < 1f && mSeekBarChangeListener != null) {
                mSeekBarChangeListener.onMaxAvailable();
            }
            mExceedAvailable = true;
            ratio = maxAvailableRatio;
        } else {
            mExceedAvailable = false;
        }
        // Redraw only on a ratio change; the value is rounded, so min 0, max 10 and ratio 0.46
        // give 5, and the listener hears only when that integer changes.
        if (mRatio != ratio) {
            mRatio = ratio;
            invalidate();
            int progress = Math.round(mMinValue + (mMaxValue - mMinValue) * mRatio);
            if (mCurrentValue != progress) {
                mCurrentValue = progress;
                if (mSeekBarChangeListener != null) {
                    mSeekBarChangeListener.onProgressChanged(progress);
                }
            }
        }
    }

    /**
     * Does nothing if the bubble is already in the requested state. One animator is created lazily
     * (150 ms, invalidating each frame) and reused: a running animation is cancelled, its
     * direction reset, and a start or end listener sets mIsShowIndicator.
     */
    private void startIndicatorAnimator(boolean showIndicator) {
        if (showIndicator == mIsShowIndicator) {
            return;
        }
        if (mIndicatorAnimator != null) {
            mIndicatorAnimator.cancel();
        } else {
            mIndicatorAnimator = ValueAnimator.ofFloat(0);
            mIndicatorAnimator.setDuration(150);
            mIndicatorAnimator.addUpdateListener(animation -> invalidate());
        }
        // Drops the previous direction's start/end listener; the update listener is kept because
        // it lives in a separate list.
        mIndicatorAnimator.removeAllListeners();
        if (showIndicator) {
            mIndicatorAnimator.setFloatValues(0, 1);
            mIndicatorAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mIsShowIndicator = true;
                }
            });
        } else {
            mIndicatorAnimator.setFloatValues(1, 0);
            mIndicatorAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    mIsShowIndicator = false;
                }
            });
        }
        mIndicatorAnimator.start();
    }

}
