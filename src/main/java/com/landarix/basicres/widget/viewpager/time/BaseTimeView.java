/*
 * Base for a custom-drawn row of selectable values with a label band above them. It owns the
 * paints, the item and top-band heights, the text baselines and the touch bookkeeping that
 * separates taps from vertical drags. Subclasses supply the row data, the cell width and the
 * drawing. Call order matters: setup with a TimeViewDelegate copies the delegate's colours and
 * computes the metrics, so it must come before measuring and drawing. onTouchEvent records the
 * positions that the click handler later reads in onClick.
 */
package com.landarix.basicres.widget.viewpager.time;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public abstract class BaseTimeView extends View implements View.OnClickListener {

    /**
     * Position inside mItems of the last tapped value, set by subclasses on click; -1 until then.
     */
    int currentIndex = -1;
    //顶部高度
    protected int mTopItemHeight;
    /**
     * Both heights stay 0 until setup runs init; mItemWidth is left for subclasses to fill in from
     * the view width.
     */
    protected int mItemHeight;
    protected int mItemWidth;
    /**
     * This row's values, supplied by the subclass.
     */
    List<Integer> mItems;
    static final int TEXT_SIZE = 12;
    protected float mTextBaseLine;
    protected float mTopTextBaseLine;
    protected Paint mSelectTextPaint = new Paint();
    protected Paint mSelectedPaint = new Paint();
    protected Paint mCurDayTextPaint = new Paint();
    protected Paint mOtherTextPaint = new Paint();
    protected Paint mPointPaint = new Paint();
    protected TimeViewDelegate delegate;
    /**
     * Cleared once a move drifts more than 50px vertically from the down point; onClick
     * implementations check it.
     */
    boolean isClick = true;
    /**
     * Touch position of the latest down or up, used by subclasses to find the tapped cell.
     */
    float mX, mY;

    public BaseTimeView(@NonNull Context context) {
        this(context, null);
    }

    public BaseTimeView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BaseTimeView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    /**
     * The colours set here hold only until setup overwrites them from the delegate; registering
     * this view as its own click listener routes taps that pass onTouchEvent to onClick.
     */
    private void initPaint(Context context) {
        mSelectTextPaint.setAntiAlias(true);
        mSelectTextPaint.setStyle(Paint.Style.FILL);
        mSelectTextPaint.setTextAlign(Paint.Align.CENTER);
        mSelectTextPaint.setColor(0xFFED5353);
        mSelectTextPaint.setFakeBoldText(true);
        mSelectTextPaint.setTextSize(sp2px(TEXT_SIZE));

        mSelectedPaint.setAntiAlias(true);
        mSelectedPaint.setStyle(Paint.Style.FILL);
        mSelectedPaint.setStrokeWidth(2);

        mOtherTextPaint.setAntiAlias(true);
        mOtherTextPaint.setStyle(Paint.Style.FILL);
        mOtherTextPaint.setTextAlign(Paint.Align.CENTER);
        mOtherTextPaint.setColor(0xFFED5353);
        mOtherTextPaint.setTextSize(sp2px(TEXT_SIZE));

        mCurDayTextPaint.setAntiAlias(true);
        mCurDayTextPaint.setTextAlign(Paint.Align.CENTER);
        mCurDayTextPaint.setColor(Color.RED);
        mCurDayTextPaint.setTextSize(sp2px(TEXT_SIZE));

        mPointPaint.setAntiAlias(true);
        mPointPaint.setStyle(Paint.Style.FILL);
        mPointPaint.setTextAlign(Paint.Align.CENTER);
        mPointPaint.setColor(Color.RED);

        mSelectTextPaint.setAntiAlias(true);
        mSelectTextPaint.setStyle(Paint.Style.FILL);
        mSelectTextPaint.setTextAlign(Paint.Align.CENTER);
        mSelectTextPaint.setColor(Color.RED);
        mSelectTextPaint.setFakeBoldText(true);
        mSelectTextPaint.setTextSize(sp2px(TEXT_SIZE));
        setOnClickListener(this);
    }

    /**
     * Stores the delegate, copies its four colours into the paints and computes heights and
     * baselines. Colours are read only here, so later colour changes on the delegate need another
     * setup call.
     */
    public void setup(TimeViewDelegate delegate) {
        this.delegate = delegate;
        mCurDayTextPaint.setColor(delegate.getCurDayTextColor());
        mSelectedPaint.setColor(delegate.getSelectedColor());
        mSelectTextPaint.setColor(delegate.getSelectedTextColor());
        mOtherTextPaint.setColor(delegate.getOtherTextColor());
        init();
    }

    private void init() {
        mTopItemHeight = dipToPx(getContext(), 20);
        mItemHeight = dipToPx(getContext(), 56);
        Paint.FontMetrics fontMetrics = mCurDayTextPaint.getFontMetrics();
        float textHeight = fontMetrics.bottom - fontMetrics.top;
        // Centres text in the item row: half the item height, minus descent, plus half the full
        // text height, then shifted down by the top band. Example in px: item 154, top 55, text
        // height 40, descent 9 gives 77 - 9 + 20 + 55 = 143.
        mTextBaseLine = mItemHeight * 1f / 2 - fontMetrics.descent + textHeight / 2;
        mTextBaseLine = mTextBaseLine + mTopItemHeight;
        // Same centring formula, applied within the top band only.
        mTopTextBaseLine = mTopItemHeight * 1f / 2 - fontMetrics.descent + textHeight / 2;
        // Subclass hook for extra paint setup, run after the metrics are in place.
        initPaint();
    }

    protected void initPaint() {

    }

    protected void onPreviewHook() {

    }

    protected void update() {
        invalidate();
    }

    protected abstract void onDestroy();

    protected void updateCurrentDate() {

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = event.getPointerCount();
        // Multi-touch events are ignored entirely, so no click fires.
        if (count > 1) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mX = event.getX();
                mY = event.getY();
                isClick = true;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (isClick) {
                    float y = event.getY();
                    // Only vertical drift counts; horizontal movement of any size keeps the click
                    // alive.
                    isClick = Math.abs(y - mY) <= 50;
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                // Recorded before super.onTouchEvent, which triggers the click, so onClick sees
                // the release position.
                mX = event.getX();
                mY = event.getY();
                break;
            }
        }

        return super.onTouchEvent(event);
    }

    @Override
    public void onClick(View view) {
    }

    /**
     * Rounds to the nearest pixel: 56dip at density 2.75 is 154.0 + 0.5, which truncates to 154.
     */
    public static int dipToPx(Context context, float dip) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dip * scale + 0.5f);
    }

    /**
     * Scales by the user's font scale as well as density and returns an unrounded float for
     * Paint.setTextSize.
     */
    public float sp2px(float spValue) {
        final float fontScale = getResources().getDisplayMetrics().scaledDensity;
        return spValue * fontScale;
    }

}
