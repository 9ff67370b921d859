// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served): a small
// pull-to-refresh / load-more layout written from what this project calls.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.RefreshState;

/**
 * What the layout asks of its header and footer.
 */
public interface RefreshInternal {
    View getView();

    void setPrimaryColors(int... colors);

    /**
     * The pull moved: percent is offset / height, 1 at the header's (footer's) full height.
     */
    void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight);

    void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState);

    /**
     * Refresh or load ended; returns how many ms to wait before the view slides back.
     */
    int onFinish(RefreshLayout refreshLayout, boolean success);
}
