/*
 * Text view that draws a custom underline through UnderlineTextWidget.drawUnderLine when
 * draw_underline is set. The color, offset and full-line mode come from XML attributes. The
 * paint's native underline follows that flag only while the text is empty and is turned off once
 * text is present. The custom underline is drawn after the normal text in onDraw, shifted by the
 * padding.
 */
package com.landarix.basiclib.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Editable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.landarix.basiclib.R;

public class UnderlineTextView extends AppCompatTextView implements UnderlineTextWidget {

    private boolean mDrawUnderline;
    private ColorStateList mUnderlineColor;
    private float mUnderlineOffset;
    private boolean mFullLine;

    public UnderlineTextView(Context context) {
        super(context);
        init(null);
    }

    public UnderlineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public UnderlineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * Every constructor runs init. Without attributes, the fields keep their defaults: no
     * underline, no custom color, offset 0 and not full line.
     */
    private void init(AttributeSet attrs) {
        if (attrs != null) {
            TypedArray a =
                    getContext()
                            .obtainStyledAttributes(attrs, R.styleable.UnderlineTextView);
            mDrawUnderline = a.getBoolean(R.styleable.UnderlineTextView_draw_underline, false);
            mUnderlineColor = a.getColorStateList(R.styleable.UnderlineTextView_underline_color);
            mUnderlineOffset = a.getFloat(R.styleable.UnderlineTextView_underline_offset, 0f);
            mFullLine = a.getBoolean(R.styleable.UnderlineTextView_full_line, false);
            a.recycle();
        }

        // 重新初始化下划线状态
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // With text present the native underline is forced off, so it does not double the
                // rectangles drawn by drawUnderLine.
                if (TextUtils.isEmpty(s)) {
                    getPaint().setUnderlineText(mDrawUnderline);
                } else {
                    getPaint().setUnderlineText(false);
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mDrawUnderline) {
            // 下划线绘制
            canvas.save();
            // The shift by the padding maps the layout's line positions onto the view. save and
            // restore keep the shift from leaking into later drawing.
            canvas.translate(getPaddingLeft(), getPaddingTop());
            drawUnderLine(canvas);
            canvas.restore();
        }
    }

    /**
     * The native paint changes at once only when the text is empty. The custom underline follows
     * mDrawUnderline at the next onDraw.
     */
    public void setDrawUnderline(boolean draw) {
        mDrawUnderline = draw;
        if (TextUtils.isEmpty(getText())) {
            getPaint().setUnderlineText(mDrawUnderline);
        }
    }

    @Override
    public int getUnderlineColor() {
        // The color is chosen for the paint's drawable state and falls back to the text color. The
        // return of -1 means no custom color, so drawUnderLine keeps the text color.
        if (mUnderlineColor != null) {
            TextPaint paint = getPaint();
            return mUnderlineColor.getColorForState(paint.drawableState, paint.getColor());
        }
        return -1;
    }

    @Override
    public float getUnderlineOffset() {
        return mUnderlineOffset;
    }

    @Override
    public boolean isFullLine() {
        return mFullLine;
    }
}
