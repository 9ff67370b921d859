/*
 * Pans a single child view that may be larger than this container, by dragging. onMeasure records
 * the child's measured size as the scroll extent, and onLayout centres the child horizontally at
 * the top and clamps the current scroll offset to that extent. Both touch callbacks turn each move
 * into a delta from the previous point. scroll() clamps that delta so the offset stays between 0
 * and content size minus visible size. The last touch point is the only state shared between the
 * callbacks.
 */
package com.landarix.document.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class PreviewScrollView extends ViewGroup {
    private int mScrollHeight;    //滑动最大高度
    private int mScrollWidth;     //滑动最大宽度
    private int mLastMotionX;     //滑动后的横向位置
    private int mLastMotionY;     //滑动后的纵向位置

    public PreviewScrollView(Context context) {
        super(context);
        init();
    }

    public PreviewScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PreviewScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Expects exactly one child at index 0; with no child this view and onMeasure fail on a
        // null child.
        View childView = getChildAt(0);
        //父控件尺寸
        int parentWidth = getMeasuredWidth();
        int parentHeight = getMeasuredHeight();
        //子空间尺寸
        int childViewWidth = childView.getMeasuredWidth();
        int childViewHeight = childView.getMeasuredHeight();
        //均分剩余宽度
        int leftMargin = (parentWidth - childViewWidth) >> 1;
        int topMargin = 0;
        //子控件赋予初始位置及尺寸
        childView.layout(leftMargin, topMargin, leftMargin + childViewWidth, topMargin + childViewHeight);
        //重新设置滚动位置
        scrollTo(Math.min(Math.max(0, mScrollWidth - parentWidth), getScrollX()), Math.min(Math.max(0, mScrollHeight - parentHeight), getScrollY()));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Child is measured with the parent's own specs, and its measured size becomes the scroll
        // extent used by onLayout and scroll().
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        View childView = getChildAt(0);
        mScrollHeight = childView.getMeasuredHeight();
        mScrollWidth = childView.getMeasuredWidth();
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());
    }

    public void setContentScale(float contentScale) {
    }

    private void init() {
        setClickable(true);
        // Forces software rendering for this container and its content.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Because this returns true even on ACTION_DOWN, children never get the gesture and the
        // rest of it is delivered to onTouchEvent.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                mLastMotionX = (int) ev.getX();
                mLastMotionY = (int) ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                //按下的坐标与当前坐标计算出当前偏移量
                scroll(mLastMotionX - x, mLastMotionY - y);
                // Storing the point after each move makes every scroll incremental rather than
                // relative to the down point.
                mLastMotionX = (int) ev.getX();
                mLastMotionY = (int) ev.getY();
                break;
            }
        }
        return true;    //总是拦截
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Returning true on ACTION_DOWN keeps the following move events of the gesture coming
        // here.
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                mLastMotionX = (int) ev.getX();
                mLastMotionY = (int) ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                //按下的坐标与当前坐标计算出当前偏移量
                scroll(mLastMotionX - x, mLastMotionY - y);
                mLastMotionX = (int) ev.getX();
                mLastMotionY = (int) ev.getY();
                break;
            }
        }
        return true;    //总是消费
    }

    /**
     * 滑动后偏移方法，偏移量限制在可滑动范围内
     */
    private void scroll(int x, int y) {
        //向上滑动：本次将要向上滑动y个距离，本次将要滑动到的位置为(currentScrollY + y)
        //若本次滑动到的位置不能满足scrollView 的高度要求时
        //本次将要滑动到的距离应小于等于现在离可以滑动的最大值差值
        int currentScrollY = getScrollY();
        // Upward drag is capped at the current offset; e.g. scrollY 20 and y = -50 gives y = -20,
        // landing exactly at 0.
        if (y < 0) {
            if (Math.abs(y) > currentScrollY) {
                y = 0 - currentScrollY;
            }
        } else {
            //Math.max(mScrollHeight - getWindowHeight(), 0) 是可以滑动的最大值差值
            //Math.max(mScrollHeight - getWindowHeight(), 0) - getScrollY() 是现在离可以滑动的最大值差值
            if ((Math.max(mScrollHeight - getWindowHeight(), 0) - getScrollY()) < y) {
                // Downward drag is capped at the remaining distance; e.g. content 2000, view 800,
                // scrollY 1150, y = 100 gives max 1200, so y = 50.
                y = Math.max(mScrollHeight - getWindowHeight(), 0) - getScrollY();
            }
        }
        int currentScrollX = getScrollX();
        // Horizontal drag uses the same clamping against mScrollWidth and the visible width.
        if (x < 0) {
            if (Math.abs(x) > currentScrollX) {
                x = 0 - currentScrollX;
            }
        } else {
            if ((Math.max(mScrollWidth - getWindowWidth(), 0) - getScrollX()) < x) {
                x = Math.max(mScrollWidth - getWindowWidth(), 0) - getScrollX();
            }
        }
        scrollBy(x, y);
    }

    /**
     * 获取可见窗口高度
     */
    private int getWindowHeight() {
        // Returns the smaller of view height and content height, so content that fits gives a
        // maximum scroll of 0.
        int windowHeight = getMeasuredHeight();
        if (mScrollHeight > windowHeight) {
            return windowHeight;
        } else {
            return mScrollHeight;
        }
    }

    /**
     * 获取可见窗口宽度
     */
    private int getWindowWidth() {
        int windowWidth = getMeasuredWidth();
        if (mScrollWidth > windowWidth) {
            return windowWidth;
        } else {
            return mScrollWidth;
        }
    }
}
