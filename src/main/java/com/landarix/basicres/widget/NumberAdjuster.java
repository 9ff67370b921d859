/*
 * A plus/minus counter. The constructor reads value, minValue and maxValue from XML, inflates
 * widget_numadj into this layout, and then wires the two buttons and the value label found in it.
 * Clicks step mValue by one inside [mMinValue, mMaxValue], toggle the buttons at the limits and
 * notify the listener; setValue clamps without notifying.
 */
package com.landarix.basicres.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.landarix.basiclib.util.WidgetUtil;
import com.landarix.basicres.R;

public class NumberAdjuster extends LinearLayout {

    /**
     * Defaults used when XML gives none: start at 1 within 0..Integer.MAX_VALUE.
     */
    private int mValue = 1;
    private int mMinValue = 0;
    private int mMaxValue = Integer.MAX_VALUE;
    private TextView mTvValue;
    private ImageButton mBtnAdd;
    private ImageButton mBtnSubstract;
    private ValueChangeListener mValueChangeListener;

    public interface ValueChangeListener {
        void onValueChange(int value);
    }

    public NumberAdjuster(Context context) {
        this(context, null);
    }

    public NumberAdjuster(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberAdjuster(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.NumberAdjuster);
        mValue = a.getInt(R.styleable.NumberAdjuster_value, mValue);
        mMinValue = a.getInt(R.styleable.NumberAdjuster_minValue, mMinValue);
        mMaxValue = a.getInt(R.styleable.NumberAdjuster_maxValue, mMaxValue);
        // Inflation has to come before init, because init looks up btn_subtract, tv_value and
        // btn_add among the inflated children.
        LayoutInflater.from(getContext()).inflate(R.layout.widget_numadj, this, true);

        init();
    }

    private void init() {
        mBtnSubstract = (ImageButton) findViewById(R.id.btn_subtract);
        // A step that would go below mMinValue is ignored. Reaching the minimum disables this
        // button, and any step down re-enables add; for example, with min 0, value 1 becomes 0 and
        // subtract turns off.
        mBtnSubstract.setOnClickListener(v -> {
            int temp = mValue - 1;
            if (temp >= mMinValue) {
                if (temp == mMinValue) {
                    WidgetUtil.setEnable(mBtnSubstract, false);
                }
                WidgetUtil.setEnable(mBtnAdd, true);

                mValue = temp;
                // Here the listener hears the new value before the label is updated, while the add
                // handler updates the label first.
                if (mValueChangeListener != null) {
                    mValueChangeListener.onValueChange(temp);
                }

                mTvValue.setText(String.valueOf(mValue));
            }
        });

        mTvValue = (TextView) findViewById(R.id.tv_value);
        mTvValue.setText(String.valueOf(mValue));

        mBtnAdd = (ImageButton) findViewById(R.id.btn_add);
        mBtnAdd.setOnClickListener(v -> {
            int temp = mValue + 1;
            // Mirror of subtract: a step past mMaxValue is ignored, and reaching it disables add
            // while re-enabling subtract.
            if (temp <= mMaxValue) {
                if (temp == mMaxValue) {
                    WidgetUtil.setEnable(mBtnAdd, false);
                }
                WidgetUtil.setEnable(mBtnSubstract, true);
                mValue = temp;

                mTvValue.setText(String.valueOf(temp));
                if (mValueChangeListener != null) {
                    mValueChangeListener.onValueChange(mValue);
                }
            }
        });
    }

    public int getValue() {
        return mValue;
    }

    /**
     * Clamps into range and refreshes the label; with range 0..10, setValue(15) shows 10. It
     * neither calls the listener nor changes which button is enabled.
     */
    public void setValue(int value) {
        if (value < mMinValue) {
            mValue = mMinValue;
        } else if (value > mMaxValue) {
            mValue = mMaxValue;
        } else {
            mValue = value;
        }

        mTvValue.setText(String.valueOf(mValue));
    }

    public void setValueChangeListener(ValueChangeListener listener) {
        mValueChangeListener = listener;
    }
}
