/*
 * Radio button whose left, top, right and bottom drawables come from DrawableBtn attributes and
 * are all drawn as squares of one size. The constructor collects the drawables and drawableSize
 * from XML. It then passes them to the overridden setCompoundDrawablesWithIntrinsicBounds, which
 * bounds each one to that square instead of its own size.
 */
package com.landarix.basicres.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;

import com.landarix.basicres.R;

public class RadioBtn extends AppCompatRadioButton {

    /**
     * Edge length in pixels for every compound drawable. It stays 0 when drawableSize is absent,
     * which gives the drawables empty bounds.
     */
    private int mDrawableSize;

    public RadioBtn(Context context) {
        this(context, null);
    }

    public RadioBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RadioBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.DrawableBtn);
        // 左右上下
        Drawable left = null;
        Drawable right = null;
        Drawable top = null;
        Drawable bottom = null;
        // 遍历找到对应的属性赋值
        int n = ta.getIndexCount();
        // Only the attributes actually set are visited, so an absent one leaves its drawable null.
        for (int i = 0; i < n; i++) {
            int attr = ta.getIndex(i);
            if (attr == R.styleable.DrawableBtn_drawableSize) {
                mDrawableSize = ta.getDimensionPixelSize(R.styleable.DrawableBtn_drawableSize, 50);
            } else if (attr == R.styleable.DrawableBtn_drawableLeft) {
                left = ta.getDrawable(attr);
            } else if (attr == R.styleable.DrawableBtn_drawableRight) {
                right = ta.getDrawable(attr);
            } else if (attr == R.styleable.DrawableBtn_drawableTop) {
                top = ta.getDrawable(attr);
            } else if (attr == R.styleable.DrawableBtn_drawableBottom) {
                bottom = ta.getDrawable(attr);
            }
        }
        // The drawables are applied only after this loop and recycle, so mDrawableSize is already
        // known when the bounds are set.
        ta.recycle();
        // 设置大小以及左右上下图片
        setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(@Nullable Drawable left,
                                                        @Nullable Drawable top,
                                                        @Nullable Drawable right,
                                                        @Nullable Drawable bottom) {
        if (left != null) {
            left.setBounds(0, 0, mDrawableSize, mDrawableSize);
        }
        if (right != null) {
            right.setBounds(0, 0, mDrawableSize, mDrawableSize);
        }
        if (top != null) {
            top.setBounds(0, 0, mDrawableSize, mDrawableSize);
        }
        if (bottom != null) {
            bottom.setBounds(0, 0, mDrawableSize, mDrawableSize);
        }
        // Passes the pre-bounded drawables on, so calling the intrinsic-bounds method on this
        // class still yields size-by-size squares; null sides stay empty.
        setCompoundDrawables(left, top, right, bottom);
    }
}
