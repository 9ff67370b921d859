/*
 * A custom stepper view. It draws a pill-shaped background, a decrement icon centred in the left
 * third, an increment icon centred in the right third, and the current value in the middle. When a
 * string array is set, the middle shows that array's entry at index mValue. A released tap in the
 * left or right third steps the value within its bounds, notifies the listener and redraws; taps
 * are throttled by disabling the view for 320 ms. The constructor reads attributes and icons, init
 * builds the paints, and onSizeChanged builds mRectF, which onDraw uses.
 */
package com.landarix.print.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.print.R;

public class NumberPicker extends View {
    private Bitmap mBitmapAdd;
    private Bitmap mBitmapSubstract;
    private Paint mPaint;
    private Paint mFillPaint;
    private TextPaint mTextPaint;
    private RectF mRectF;

    /**
     * Default range 6 to 60, replaced by XML attributes, setBoundary or setValueArray.
     */
    private int mMaxValue = 60;
    private int mMinValue = 6;
    /**
     * Read from XML before the bounds and not clamped there; setValue clamps it.
     */
    private int mValue;

    /**
     * When non-null, onDraw shows mValueArray[mValue], so mValue has to stay inside 0 to length
     * minus 1.
     */
    private String[] mValueArray;

    private final int mTextSize;

    private ValueChangeListener mValueChangeListener;

    public NumberPicker(Context context) {
        this(context, null);
    }

    public NumberPicker(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.NumberPicker);
        mValue = array.getInt(R.styleable.NumberPicker_value, mValue);

        int valueArrRes = array.getResourceId(R.styleable.NumberPicker_valueArr, -1);
        // A value array takes priority over minValue and maxValue, which are then not read.
        if (valueArrRes != -1) {
            setValueArray(valueArrRes);
        } else {
            mMinValue = array.getInt(R.styleable.NumberPicker_minValue, mMinValue);
            mMaxValue = array.getInt(R.styleable.NumberPicker_maxValue, mMaxValue);
        }

        int addRes = array.getResourceId(R.styleable.NumberPicker_addSrc, -1);
        int substractRes = array.getResourceId(R.styleable.NumberPicker_substractSrc, -1);
        mTextSize = array.getResourceId(R.styleable.NumberPicker_mid_text_size, 15);

        // Icons are loaded only when addSrc is given; substractRes is passed as read.
        if (addRes != -1) {
            setIcon(substractRes, addRes);
        }
        init();
    }

    private void init() {
        mPaint = new Paint();
        // Its stroke width sets the background inset in onSizeChanged, and its alpha dims the
        // icons in onDraw.
        mPaint.setColor(getResources().getColor(R.color.darkPrimary));
        mPaint.setStrokeWidth(ScreenUtil.dp2px(2.0F));
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setAntiAlias(true);

        mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mFillPaint.setColor(getResources().getColor(R.color.colorPage));
        mFillPaint.setStyle(Paint.Style.FILL);

        mTextPaint = new TextPaint();
        mTextPaint.setTextSize(ScreenUtil.sp2px(mTextSize));
        mTextPaint.setColor(getResources().getColor(R.color.colorBlack));
        mTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        mTextPaint.setStrokeWidth(ScreenUtil.dp2px(0.6F));
        mTextPaint.setAntiAlias(true);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                // While a previous tap's 320 ms lockout is active, the release goes to default
                // handling and the value is left alone.
                if (!this.isEnabled()) {
                    return super.onTouchEvent(event);
                }
                // Debounce repeated taps
                this.setEnabled(false);
                postDelayed(() -> NumberPicker.this.setEnabled(true), 320);
                // With width 300, x below 100 decrements and x above 200 increments. 100 to 200,
                // including exactly 100 and 200, goes to the middle branch.
                if (event.getX() < (getWidth() / 3f)) {
                    // At the bound nothing changes and the listener is not called, but the tap is
                    // still consumed.
                    if (mValue > mMinValue) {
                        mValue--;
                        if (mValueChangeListener != null) {
                            mValueChangeListener.onValueChange(mValue);
                        }
                        invalidate();
                    }
                } else if (event.getX() > (getWidth() / 3f) * 2) {
                    if (mValue < mMaxValue) {
                        mValue++;
                        if (mValueChangeListener != null) {
                            mValueChangeListener.onValueChange(mValue);
                        }
                        invalidate();
                    }
                } else {
                    return super.onTouchEvent(event);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
        return true;
    }

    /**
     * Neither clamps the current value nor redraws.
     */
    public void setBoundary(int minValue, int maxValue){
        mMinValue = minValue;
        mMaxValue = maxValue;
    }

    public void setValueArray(int valueArrRes) {
        // Bounds become array indices, so 5 strings give 0 to 4; the current value is not
        // adjusted.
        String[] strings = mValueArray = getResources().getStringArray(valueArrRes);
        mMinValue = 0;
        mMaxValue = strings.length - 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A corner radius of half the height gives fully rounded ends.
        canvas.drawRoundRect(mRectF, getHeight() >> 1, getHeight() >> 1, mFillPaint);
        
        float widthOfThird = (getWidth() / 3f);
        // Alpha 102 of 255, about 40 percent, dims the decrement icon at the lower bound.
        if (mValue <= mMinValue) {
            mPaint.setAlpha(102);
        } else {
            mPaint.setAlpha(255);
        }
        canvas.drawBitmap(mBitmapSubstract, (widthOfThird - mBitmapSubstract.getWidth()) / 2f, (getHeight() - mBitmapSubstract.getHeight()) / 2f, mPaint);

        float positionOfAddX =  widthOfThird * 2;
        mPaint.setAlpha(255);
        if(mValue >= mMaxValue){
            mPaint.setAlpha(102);
        }else {
            mPaint.setAlpha(255);
        }
        // positionOfAddX is 2w/3, and 5/4 of it is 5w/6, the centre of the right third. With w=300
        // the icon's left edge is at 250 minus half its width.
        canvas.drawBitmap(mBitmapAdd, 5f * positionOfAddX / 4 - mBitmapAdd.getWidth() / 2f, (getHeight() - mBitmapAdd.getHeight()) / 2f, mPaint);
        String value = mValueArray != null ? mValueArray[mValue] : String.valueOf(mValue);
        mPaint.setAlpha(255);
        Paint.FontMetrics fontMetrics = mTextPaint.getFontMetrics();
        float textOffset = (fontMetrics.bottom - fontMetrics.top);
        // Centres the text box vertically. With h=100, top=-40 and bottom=10, the offset is 50 and
        // y = 100-25-10 = 65, so the text spans 25 to 75.
        float y = getHeight() - ((getHeight() - textOffset) / 2) - fontMetrics.bottom;
        canvas.drawText(value, getWidth() >> 1, y , mTextPaint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Insetting by half the stroke width keeps a stroke drawn along mRectF inside the view
        // bounds.
        float offset = mPaint.getStrokeWidth() / 2f;
        mRectF = new RectF(offset, offset, w - offset, h - offset);
    }

    public int getValue() {
        return mValue;
    }

    public void setIcon(int substractRes, int addRes) {
        mBitmapAdd = BitmapFactory.decodeResource(getResources(), addRes);
        mBitmapSubstract = BitmapFactory.decodeResource(getResources(), substractRes);
    }

    /**
     * Clamps into the bounds; with 6 to 60, setValue(100) stores 60. The listener is not notified.
     */
    public void setValue(int value) {
        if (value < mMinValue) {
            mValue = mMinValue;
        } else if (value > mMaxValue) {
            mValue = mMaxValue;
        } else {
            mValue = value;
        }
        invalidate();
    }

    public void setValueChangeListener(ValueChangeListener valueChangeListener) {
        mValueChangeListener = valueChangeListener;
    }

    public interface ValueChangeListener {
        void onValueChange(int value);
    }
}
