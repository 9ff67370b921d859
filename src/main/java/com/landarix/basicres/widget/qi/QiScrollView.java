/*
 * Hosts one child, centred horizontally, and lets the user drag it along both axes. onMeasure
 * records the child's size and half its horizontal overflow. onLayout places the child and pulls
 * the current scroll back into range. Both touch handlers turn finger movement into scroll(),
 * which clamps each axis before calling scrollBy. Vertical scroll runs from 0 to the child's
 * overflow, and horizontal from minus to plus half the overflow, because the child's left edge
 * sits half the overflow left of the view.
 */
package com.landarix.basicres.widget.qi;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

public class QiScrollView extends ViewGroup {

    private int mLastMotionX;
    private int mLastMotionY;
    /**
     * Child's measured size from the last onMeasure; scroll() and onLayout clamp against these.
     */
    private int mScrollWidth;
    private int mScrollHeight;
    /**
     * Half of how much wider the child is than this view. It is zero or negative when the child
     * fits, which disables horizontal scrolling.
     */
    private int mScrollableHorizontalDelta;

    public QiScrollView(Context context) {
        super(context);
        init();
    }

    public QiScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public QiScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Needs a child at index 0. Further children are measured but never laid out.
        View child = getChildAt(0);
        int containerWidth = getMeasuredWidth();
        int containerHeight = getMeasuredHeight();
        int viewWidth = child.getMeasuredWidth();
        int viewHeight = child.getMeasuredHeight();
        // Container 400 and child 600 give left -100, so the child spans -100 to 500 and scrollX
        // -100 shows its left edge.
        int left = (containerWidth - viewWidth) >> 1;
        child.layout(left, 0, left + viewWidth, viewHeight);

        int scrollX;
        int scrollY;
        // Caps the kept scroll at the overflow: a child 1000 high in an 800 view allows 200, so a
        // scroll of 350 becomes 200. Content that fits resets the axis to 0.
        if (mScrollWidth < containerWidth) {
            scrollX = 0;
        } else {
            scrollX = Math.min(Math.max(0, mScrollWidth - containerWidth), getScrollX());
        }
        if (mScrollHeight < containerHeight) {
            scrollY = 0;
        } else {
            scrollY = Math.min(Math.max(0, mScrollHeight - containerHeight), getScrollY());
        }
        scrollTo(scrollX, scrollY);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measureChildren(widthMeasureSpec, heightMeasureSpec);

        View child = getChildAt(0);
        mScrollHeight = child.getMeasuredHeight();
        mScrollWidth = child.getMeasuredWidth();

        int containerWidth = getMeasuredWidth();
        mScrollableHorizontalDelta = (mScrollWidth - containerWidth) >> 1;
        setMeasuredDimension(containerWidth, getMeasuredHeight());
    }

    private void init() {
        setClickable(true);
    }

    public void setContentScale(float s) {
    }

    /**
     * Returns true for every action, so the gesture goes to this view's onTouchEvent instead of
     * the child.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mLastMotionX = (int) ev.getX();
                mLastMotionY = (int) ev.getY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                // The delta is last minus current position, so a finger moving down by 20 gives
                // offsetY -20 and scrolls toward the top.
                scroll(mLastMotionX - x, mLastMotionY - y);
                // Stores the new position so the next MOVE scrolls only by its own delta.
                mLastMotionX = (int) ev.getX();
                mLastMotionY = (int) ev.getY();
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                break;
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                mLastMotionX = (int) ev.getX();
                mLastMotionY = (int) ev.getY();
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                int x = (int) ev.getX();
                int y = (int) ev.getY();
                scroll(mLastMotionX - x, mLastMotionY - y);
                mLastMotionX = (int) ev.getX();
                mLastMotionY = (int) ev.getY();
                return true;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP: {
                return true;
            }
        }
        return true;
    }

    private void scroll(int offsetX, int offsetY) {
        // 垂直方向滚动
        int scrollY = getScrollY();
        // Upward scroll stops at 0: at scrollY 30, an offset of -50 becomes -30.
        if (offsetY < 0) {
            // 往下移，离顶更近
            if (Math.abs(offsetY) > scrollY) {
                offsetY = 0 - scrollY;
            }
        } else {
            // 往上移，离底更近
            int scrollableHeight = mScrollHeight - getWindowHeight() - getScrollY();
            // Room left below: a child 1000 high in an 800 view at scrollY 150 leaves 50, so an
            // offset of 80 becomes 50. A child shorter than the view leaves none.
            if (scrollableHeight < offsetY) {
                offsetY = scrollableHeight;
            }
        }

        // 水平方向滚动（闭区间）
        int scrollX = getScrollX();
        if (mScrollableHorizontalDelta <= 0) {
            offsetX = 0;
        } else {
            int tgt = scrollX + offsetX;
            // Keeps scrollX within minus to plus delta: delta 100, scrollX 80 and offset 50 target
            // 130, so the offset becomes 20.
            if (tgt < -mScrollableHorizontalDelta) {
                offsetX = -mScrollableHorizontalDelta - scrollX;
            } else if (tgt > mScrollableHorizontalDelta) {
                offsetX = mScrollableHorizontalDelta - scrollX;
            }
        }

        scrollBy(offsetX, offsetY);
    }

    /**
     * Visible height used for clamping: the smaller of this view's height and the child's.
     */
    private int getWindowHeight() {
        int height = getMeasuredHeight();
        return mScrollHeight > height ? height : mScrollHeight;
    }

    private int getWindowWidth() {
        int width = getMeasuredWidth();
        return mScrollWidth > width ? width : mScrollWidth;
    }
}
