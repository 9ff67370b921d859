/*
 * A smooth scroller that, once the target item view is found, asks PagerGridLayoutManager for the
 * offset needed to snap to that item and scrolls by it with deceleration. Scroll speed per pixel
 * comes from PagerConfig scaled by screen density.
 */
package com.landarix.label.widget.dialog;

import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 分页网格的平滑滚动，按目标位置的吸附偏移滚动
 */
public class PagerGridSmoothScroller extends LinearSmoothScroller {
    private RecyclerView mRecyclerView;
    public PagerGridSmoothScroller(RecyclerView recyclerView) {
        super(recyclerView.getContext());
        this.mRecyclerView = recyclerView;
    }

    @Override
    protected void onTargetFound(View targetView, RecyclerView.State state, Action action) {
        RecyclerView.LayoutManager layoutManager = this.mRecyclerView.getLayoutManager();
        // Without a layout manager, the action is left as it is.
        if(layoutManager == null){
            return;
        }

        if(layoutManager instanceof PagerGridLayoutManager){
            PagerGridLayoutManager pagerLayoutManager = (PagerGridLayoutManager)layoutManager;
            int[] snapDistances = pagerLayoutManager.getSnapOffset(mRecyclerView.getChildAdapterPosition(targetView));
            final int dx = snapDistances[0];
            final int dy = snapDistances[1];
            // Duration is based on the larger of the two axis distances. A zero offset yields zero
            // time, so the action is not updated.
            final int time = calculateTimeForScrolling(Math.max(Math.abs(dx), Math.abs(dy)));
            if (time > 0) {
                action.update(dx, dy, time, mDecelerateInterpolator);
            }
        }
    }
    @Override
    protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
        // Dividing the configured milliseconds per inch by the screen's dots per inch gives
        // milliseconds per pixel.
        return PagerConfig.getMillisecondsPreInch() / displayMetrics.densityDpi;
    }
}
