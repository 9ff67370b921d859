/*
 * Button that reads four compound drawables and one size from the DrawableBtn attributes. It gives
 * each non-null drawable square bounds of mDrawableSize pixels before attaching it. The override
 * applies the same sizing to drawables set later through setCompoundDrawablesWithIntrinsicBounds,
 * ignoring their intrinsic size.
 */
package com.landarix.basicres.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.landarix.basicres.R;

public class DrawableTextBtn extends AppCompatButton {

    private int mDrawableSize;

    public DrawableTextBtn(Context context) {
        this(context, null);
    }

    public DrawableTextBtn(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    /**
     * Any call to the override made while the superclass constructor runs sees mDrawableSize still
     * at 0.
     */
    public DrawableTextBtn(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        Drawable left = null;
        Drawable top = null;
        Drawable right = null;
        Drawable bottom = null;

        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DrawableBtn);
        int N = array.getIndexCount();
        // Only attributes present in the set are visited. Missing drawables stay null. Without
        // drawableSize the field keeps 0 and drawables get empty bounds, because the fallback of
        // 50 lives inside that branch.
        for (int i = 0; i < N; i++) {
            int index = array.getIndex(i);
            if (index == R.styleable.DrawableBtn_drawableSize) {
                mDrawableSize = array.getDimensionPixelSize(R.styleable.DrawableBtn_drawableSize, 50);
            } else if (index == R.styleable.DrawableBtn_drawableTop) {
                top = array.getDrawable(index);
            } else if (index == R.styleable.DrawableBtn_drawableBottom) {
                bottom = array.getDrawable(index);
            } else if (index == R.styleable.DrawableBtn_drawableRight) {
                right = array.getDrawable(index);
            } else if (index == R.styleable.DrawableBtn_drawableLeft) {
                left = array.getDrawable(index);
            }
        }
        array.recycle();
        // Goes through the override below, so the attribute drawables get the configured size.
        setCompoundDrawablesWithIntrinsicBounds(left, top, right, bottom);
    }

    @Override
    public void setCompoundDrawablesWithIntrinsicBounds(Drawable left, Drawable top, Drawable right, Drawable bottom) {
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
        // setCompoundDrawables uses the bounds already on each drawable, which is why they are set
        // first.
        setCompoundDrawables(left, top, right, bottom);
    }
}
