/*
 * Wraps one scrollable child inside a ViewPager2 page and decides, touch by touch, whether the
 * pager or the child gets a drag along the pager's axis. On each intercepted event it finds the
 * nearest ViewPager2 ancestor and asks whether the first child can scroll along that axis. It then
 * toggles requestDisallowInterceptTouchEvent on its parent. The parent is blocked on down; on move
 * it is released for perpendicular gestures or a child at its edge, and stays blocked while the
 * child can still scroll.
 */
package com.landarix.basicres.widget.viewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager2.widget.ViewPager2;

public class NestedScrollableHost extends FrameLayout {

    private static final String TAG = "NestedScrollableHost";

    /**
     * Looked up again on every intercepted event rather than cached.
     */
    private ViewPager2 parentViewPager;
    /**
     * Platform touch slop in pixels, read once in init and compared with the scaled move
     * distances.
     */
    private int touchSlop = 0;
    private float initialX = 0;
    private float initialY = 0;

    private View child;

    public NestedScrollableHost(@NonNull Context context) {
        super(context);
        init();
    }

    public NestedScrollableHost(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Walks up the parent chain until a ViewPager2 is found; returns null if the chain ends first.
     */
    public ViewPager2 getParentViewPager() {
        View v = (View) getParent();
        while ((v != null) && !(v instanceof ViewPager2)) {
            v = (View) v.getParent();
        }
        return (ViewPager2) v;
    }

    /**
     * Only the first child is considered in the scroll checks.
     */
    public View getChild() {
        return (getChildCount() > 0) ? getChildAt(0) : null;
    }

    private boolean canChildScroll(int orientation, float delta) {
        child = getChild();
        if (child == null) {
            return false;
        }
        // The sign flips, so a negative delta asks about content ahead: delta -1 gives direction
        // 1, and canScrollHorizontally(1) checks for content to the right.
        int direction = (int) -delta;
        // 0 and 1 match ViewPager2's horizontal and vertical orientations; any other value throws.
        if (orientation == 0) {
            return child.canScrollHorizontally(direction);
        }
        if (orientation != 1) {
            throw new IllegalArgumentException();
        }
        return child.canScrollVertically(direction);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        handleInterceptTouchEvent(ev);
        // Never intercepts by itself; it only changes whether ancestors may intercept.
        return super.onInterceptTouchEvent(ev);
    }

    private void handleInterceptTouchEvent(MotionEvent ev) {
        parentViewPager = getParentViewPager();
        if (parentViewPager == null) return;

        int orientation = parentViewPager.getOrientation();
        // A child that cannot scroll either way along the pager axis leaves the pager's normal
        // handling untouched.
        if (!(canChildScroll(orientation, -1f) || canChildScroll(orientation, 1f))) {
            return;
        }

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            initialX = ev.getX();
            initialY = ev.getY();
            // Ancestors are blocked at once on down so the child gets the start of the gesture;
            // the move branch may release them.
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            float dx = ev.getX() - initialX;
            float dy = ev.getY() - initialY;
            boolean isVpHorizontal = orientation == ViewPager2.ORIENTATION_HORIZONTAL;


            // assuming ViewPager2 touch-slop is 2x touch-slop of child
            float scaledDx = Math.abs(dx) * ((isVpHorizontal) ? .5f : 1f);
            // Movement along the pager axis is halved before comparing with touchSlop. Example,
            // horizontal pager, slop 8: dx 30 and dy 10 give 15 and 10; 15 exceeds 8 and is
            // larger, so the gesture counts as parallel and the child is asked whether it can
            // scroll by 30.
            float scaledDy = Math.abs(dy) * ((isVpHorizontal) ? 1f : .5f);

            if (scaledDx > touchSlop || scaledDy > touchSlop) {
                // The two sides are equal only when the dominant axis differs from the pager's
                // axis, which means the gesture is perpendicular.
                if (isVpHorizontal == (scaledDy > scaledDx)) {
                    // gesture is perpendicular to the pager, let the parents intercept
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    // gesture is parallel to the pager
                    if (canChildScroll(orientation, (isVpHorizontal) ? dx : dy)) {
                        //let child handle it
                        getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        // The child is at its edge in the drag direction, so the pager may take
                        // over the swipe.
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
            }
        }
    }
}
