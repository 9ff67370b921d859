// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served): a small
// pull-to-refresh / load-more layout written from what this project calls.
package com.scwang.smartrefresh.layout.constant;

/**
 * States of the refresh layout: pulling, released past the trigger, busy, finishing.
 */
public enum RefreshState {
    None,
    PullDownToRefresh,
    ReleaseToRefresh,
    Refreshing,
    RefreshFinish,
    PullUpToLoad,
    ReleaseToLoad,
    Loading,
    LoadFinish
}
