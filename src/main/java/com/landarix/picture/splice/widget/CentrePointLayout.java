/*
 * Places each child so that its centre sits at a point given in its layout params, measured from
 * the top-left corner after padding and margins. onMeasure measures the visible children and fills
 * in a default centre of half the child's size where none is set. It sizes itself to the farthest
 * right and bottom child edge, then remeasures match-parent children against that final size.
 * onLayout reads the same centres to position children, so it depends on onMeasure having run
 * first.
 */
package com.landarix.picture.splice.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.landarix.picture.R;

import java.util.ArrayList;

/**
 * 根据中心点在父布局的位置排列组件
 */
public class CentrePointLayout extends ViewGroup {

    /**
     * Holds children that asked for MATCH_PARENT on either axis while this layout's own size was
     * not fixed. It is cleared and refilled on each onMeasure, and its children are measured again
     * once the size is known.
     */
    private final ArrayList<View> mMatchParentChildren = new ArrayList<>(1);

    public CentrePointLayout(Context context) {
        super(context);
    }

    public CentrePointLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CentrePointLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int childState = 0;
        int maxWidth = 0;
        int maxHeight = 0;
        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        final int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        // When both specs are EXACTLY the final size is already known, so the first pass measures
        // match-parent children correctly and the list stays empty.
        final boolean measureMatchParentChildren = (widthMode != MeasureSpec.EXACTLY || heightMode != MeasureSpec.EXACTLY);
        mMatchParentChildren.clear();
        for (int i = 0; i < getChildCount(); ++i) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            // The child is measured against the parent spec minus padding and margins; the centre
            // offset is not subtracted here.
            measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
            // calc max width
            final LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int measuredW = lp.leftMargin + lp.rightMargin;
            if (lp.centreX == LayoutParams.UNSET) {
                // A missing centre is written back into the params, so later passes keep this
                // value even if the child's size changes. Example: a 101-pixel-wide child gets
                // centreX 51.
                lp.centreX = Math.round(child.getMeasuredWidth() / 2f);
            }
            // The right edge is the centre plus half the width plus both margins. For example,
            // centreX 100, width 60 and margins 8+8 give 146. Only the far edge counts toward the
            // size.
            measuredW += lp.centreX + child.getMeasuredWidth() / 2;
            maxWidth = Math.max(maxWidth, measuredW);
            // calc max height
            int measuredH = lp.topMargin + lp.bottomMargin;
            if (lp.centreY == LayoutParams.UNSET) {
                lp.centreY = Math.round(child.getMeasuredHeight() / 2f);
            }
            measuredH += lp.centreY + child.getMeasuredHeight() / 2;
            maxHeight = Math.max(maxHeight, measuredH);
            // merge child state
            childState = combineMeasuredStates(childState, child.getMeasuredState());
            // record match parent children
            if (measureMatchParentChildren) {
                if (lp.width == LayoutParams.MATCH_PARENT || lp.height == LayoutParams.MATCH_PARENT) {
                    mMatchParentChildren.add(child);
                }
            }
        }

        // calculate desired size
        maxWidth += getPaddingLeft() + getPaddingRight();
        maxHeight += getPaddingTop() + getPaddingBottom();
        maxWidth = Math.max(maxWidth, getSuggestedMinimumWidth());
        maxHeight = Math.max(maxHeight, getSuggestedMinimumHeight());
        // childState keeps the height-state bits shifted down, and shifting them back up passes
        // that part to the height resolution.
        setMeasuredDimension(resolveSizeAndState(maxWidth, widthMeasureSpec, childState),
                resolveSizeAndState(maxHeight, heightMeasureSpec, childState << MEASURED_HEIGHT_STATE_SHIFT));

        // now measure match parent children again
        for (int i = 0; i < mMatchParentChildren.size(); ++i) {
            final View child = mMatchParentChildren.get(i);
            final MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
            final int childWidthMeasureSpec;
            final int childHeightMeasureSpec;
            if (lp.width == LayoutParams.MATCH_PARENT) {
                // Modify canvas assignment according to padding as children doesn't have padding
                final int width = Math.max(0, getMeasuredWidth() - getPaddingLeft() - getPaddingRight()
                        - lp.leftMargin - lp.rightMargin);
                // A match-parent width becomes an exact width: this layout's measured width minus
                // padding and margins, clamped at zero so large margins cannot give a negative
                // size.
                childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
            } else {
                // Other widths are measured again from the original parent spec, as in the first
                // pass.
                childWidthMeasureSpec = getChildMeasureSpec(widthMeasureSpec,
                        getPaddingLeft() + getPaddingRight() + lp.leftMargin + lp.rightMargin,
                        lp.width);
            }
            if (lp.height == LayoutParams.MATCH_PARENT) {
                final int height = Math.max(0, getMeasuredHeight() - getPaddingTop() - getPaddingBottom()
                        - lp.topMargin - lp.bottomMargin);
                childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
            } else {
                childHeightMeasureSpec = getChildMeasureSpec(heightMeasureSpec,
                        getPaddingTop() + getPaddingBottom() + lp.topMargin + lp.bottomMargin,
                        lp.height);
            }
            child.measure(childWidthMeasureSpec, childHeightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int count = getChildCount();
        final int parentLeft = getPaddingLeft();
        final int parentTop = getPaddingTop();

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() == GONE) continue;
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            final int childW = child.getMeasuredWidth();
            final int childH = child.getMeasuredHeight();
            // Half the measured size, integer-divided, is subtracted from the centre. Example:
            // centreX 100, width 61, left padding 10 and margin 0 give left 10+100-30 = 80 and
            // right 141.
            int childLeft = parentLeft + lp.leftMargin + lp.centreX - childW / 2;
            int childTop = parentTop + lp.topMargin + lp.centreY - childH / 2;
            child.layout(childLeft, childTop, childLeft + childW, childTop + childH);
        }
    }

    @Override
    public CharSequence getAccessibilityClassName() {
        return CentrePointLayout.class.getName();
    }

    public static class LayoutParams extends MarginLayoutParams {
        /**
         * Marks a centre as not given; onMeasure replaces it with half the child's measured size.
         */
        private static final int UNSET = -1;

        public int centreX = UNSET;
        public int centreY = UNSET;

        public LayoutParams(Context c, AttributeSet attrs) {
            super(c, attrs);
            // Reads layout_centre_x and layout_centre_y as pixel dimensions, defaulting to UNSET
            // when absent; the TypedArray is recycled once both are read.
            TypedArray a = c.obtainStyledAttributes(attrs, R.styleable.CentrePointLayout_Layout);
            centreX = a.getDimensionPixelSize(R.styleable.CentrePointLayout_Layout_layout_centre_x, UNSET);
            centreY = a.getDimensionPixelSize(R.styleable.CentrePointLayout_Layout_layout_centre_y, UNSET);
            a.recycle();
        }

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        /**
         * The copy constructors take size, and margins from the second one, but leave both centres
         * UNSET.
         */
        public LayoutParams(ViewGroup.LayoutParams source) {
            super(source);
        }

        public LayoutParams(MarginLayoutParams source) {
            super(source);
        }

        /**
         * Lets code set explicit centres, in pixels from the origin after padding and margins.
         */
        public LayoutParams(int width, int height, int centreX, int centreY) {
            super(width, height);
            this.centreX = centreX;
            this.centreY = centreY;
        }
    }
}
