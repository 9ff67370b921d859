/*
 * Text view that draws an icon above bold, centred text. When an icon is set, it shifts the
 * icon-and-text block down so the block sits vertically centred in the measured height. Icon,
 * drawable padding and name come from XML attributes, while font size, colour and weight are fixed
 * in code.
 */
package com.landarix.quickstencil.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

import com.landarix.basiclib.util.ScreenUtil;
import com.landarix.quickstencil.R;

public class FunctionView extends AppCompatTextView {

    Drawable mIcon;
    /**
     * Default gap of 12dp between icon and text, used when the XML does not set one.
     */
    int mDrawablePadding = ScreenUtil.dp2px(12f);

    public FunctionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    public FunctionView(Context context) {
        this(context, null);
    }

    public FunctionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void init(AttributeSet attrs) {
        setGravity(Gravity.CENTER_HORIZONTAL);

        setTextColor(getResources().getColor(R.color.textColorPrimary));
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13);
        setTypeface(Typeface.DEFAULT_BOLD);

        TypedArray ta = getContext().obtainStyledAttributes(attrs, R.styleable.FunctionView);
        // Indices follow the FunctionView styleable: 0 is the drawable padding, 1 the icon and 2
        // the name.
        mIcon = ta.getDrawable(1);
        mDrawablePadding = ta.getDimensionPixelSize(0, mDrawablePadding);
        String name = ta.getString(2);
        ta.recycle();

        setCompoundDrawablePadding(mDrawablePadding);
        setIcon(mIcon);
        setName(name);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mIcon != null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            // Top padding is half the free space, rounded to the nearest pixel. A height of 200,
            // icon 48, gap 36 and text 50 give (200 - 134) / 2 + 0.5 = 33.5, so 33 px.
            setPadding(0, (int) ((getMeasuredHeight() - (mIcon.getIntrinsicHeight() + mDrawablePadding + getLayout().getHeight())) / 2f + 0.5f), 0, 0);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setIcon(Drawable icon) {
        mIcon = icon;
        setCompoundDrawablesWithIntrinsicBounds(null, mIcon, null, null);
    }

    public String getName() {
        return getText().toString();
    }

    public void setName(String name) {
        setText(name);
    }
}
