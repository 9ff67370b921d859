/*
 * An AppCompatImageView that is always measured square: after the normal measure pass both sides
 * are set to the measured width, or to the measured height once setByWidth(false) has been called.
 */
package com.landarix.yxslib.widget.imageview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class SquareImageView extends AppCompatImageView {

    private boolean isByWidth = true;

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // super.onMeasure has to run first so the measured sizes belong to this pass; e.g. a
        // 300x180 result becomes 300x300 by width or 180x180 by height.
        int stdLen = isByWidth ? getMeasuredWidth() : getMeasuredHeight();
        setMeasuredDimension(stdLen, stdLen);
    }

    /**
     * Only read in onMeasure, so the change shows on the next measure pass; this setter does not
     * request a layout itself.
     */
    public void setByWidth(boolean byWidth) {
        isByWidth = byWidth;
    }

}
