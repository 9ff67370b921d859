// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served): a small
// pull-to-refresh / load-more layout written from what this project calls.
package com.scwang.smartrefresh.layout.api;

/**
 * The layout as handed to listeners, headers and footers.
 */
public interface RefreshLayout {
    RefreshLayout finishRefresh(boolean success);

    RefreshLayout finishLoadMore(boolean success);

    RefreshLayout setNoMoreData(boolean noMoreData);
}
