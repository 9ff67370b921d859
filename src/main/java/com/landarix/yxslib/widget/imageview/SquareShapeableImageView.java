/*
 * A ShapeableImageView measured as a square, taking the side length from the measured width by
 * default or from the measured height after setByWidth(false).
 */
package com.landarix.yxslib.widget.imageview;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.imageview.ShapeableImageView;

public class SquareShapeableImageView extends ShapeableImageView {

    private boolean isByWidth = true;

    public SquareShapeableImageView(Context context) {
        super(context);
    }

    public SquareShapeableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareShapeableImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The chosen side comes from the parent's normal measure result; e.g. measured 120x200
        // gives 120x120 when by width and 200x200 when by height.
        int stdLen = isByWidth ? getMeasuredWidth() : getMeasuredHeight();
        setMeasuredDimension(stdLen, stdLen);
    }

    /**
     * No requestLayout here, so set it before the view is laid out or trigger a new layout to see
     * the change.
     */
    public void setByWidth(boolean byWidth) {
        isByWidth = byWidth;
    }

}
