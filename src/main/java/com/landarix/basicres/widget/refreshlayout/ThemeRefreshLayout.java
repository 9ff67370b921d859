/*
 * Wraps SmartRefreshLayout so that each refresh or load-more is finished through theme header and
 * footer views, which are given the outcome before the library closes them after a delay.
 * onFinishInflate creates the header and footer only when refresh or load-more is enabled at
 * inflate time, and each finish overload checks mHeader or mFooter for null before calling
 * onComplete on it. Callers report results with notifySuccess or notifyFailed, which read the
 * current mState to choose between the refresh path and the load-more path.
 */
package com.landarix.basicres.widget.refreshlayout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;

public class ThemeRefreshLayout extends SmartRefreshLayout {

    /**
     * Null when refresh was off at inflate time; finishRefresh(success, noMoreData) then finishes
     * with zero delay.
     */
    private ThemeRefreshHeader mHeader;
    private ThemeLoadMoreFooter mFooter;

    public ThemeRefreshLayout(Context context) {
        super(context);
    }

    public ThemeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // With 0.75 the content moves 0.75 px for each pixel the finger drags.
        setDragRate(0.75f);

        // The header and footer are chosen only here, so turning refresh or load-more on after
        // inflation leaves mHeader or mFooter null.
        if (mEnableRefresh) {
            mHeader = new ThemeRefreshHeader(getContext());
            setRefreshHeader(mHeader);
            setHeaderMaxDragRate(1.5f); //最大显示高度为Header高度的1.5倍
            setHeaderTriggerRate(0.75f);
        }
        if (mEnableLoadMore) {
            mFooter = new ThemeLoadMoreFooter(getContext());
            setRefreshFooter(mFooter);
            setFooterMaxDragRate(1.5f);
            setFooterTriggerRate(1f);
        }
    }

    /**
     * Loading takes priority: with isNoMore it finishes load-more and marks no more data.
     * Otherwise, if refreshing, the refresh succeeds with isNoMore passed on. In any other state
     * only the no-more flag is set, which through setNoMoreData also turns load-more off or back
     * on.
     */
    public void notifySuccess(boolean isNoMore) {
        if (!isLoading()) {
            if (isRefreshing()) {
                finishRefresh(true, isNoMore);
            } else {
                setNoMoreData(isNoMore);
            }
        } else {
            if (isNoMore) {
                finishLoadMoreWithNoMoreData();
            } else {
                finishLoadMore();
            }
        }
    }

    /**
     * Does nothing when neither refreshing nor loading, so a failure reported after the state has
     * moved on is dropped.
     */
    public void notifyFailed() {
        if (isRefreshing()) {
            finishRefresh(false);
        } else if (isLoading()) {
            finishLoadMore(false);
        }
    }

    @Override
    public RefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        // Passes null for noMoreData, unlike finishRefreshWithNoMoreData, which passes true.
        return finishRefresh(success, null);
    }

    @Override
    public RefreshLayout finishRefreshWithNoMoreData() {
        return finishRefresh(true, true);
    }

    @Override
    public RefreshLayout finishRefresh(int delayed) {
        // Keeps the caller's delay as given and always reports success, without the 1400 ms header
        // wait of the boolean overloads.
        if (mHeader != null) {
            mHeader.onComplete(true);
        }
        return super.finishRefresh(delayed, true, null);
    }

    public RefreshLayout finishRefresh(boolean success, Boolean noMoreData) {

        int delayed = 0;
        if (mHeader != null) {
            // 等待Header的结束动画播放完成
            mHeader.onComplete(success);
            delayed = 1400;
        }

        return super.finishRefresh(delayed, success, noMoreData);
    }

    @Override
    public RefreshLayout finishLoadMore() {
        return finishLoadMore(true);
    }

    @Override
    public RefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, false);
    }

    /**
     * Always reports success to the footer and the library, whatever the delay;
     * finishLoadMore(int) reaches here with isNoMore false.
     */
    public RefreshLayout finishLoadMore(int delayed, boolean isNoMore) {
        if (mFooter != null) {
            mFooter.onComplete(true);
        }
        return super.finishLoadMore(delayed, true, isNoMore);
    }

    @Override
    public RefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(true, true);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(success, false);
    }

    /**
     * Success finishes at once. Failure waits 1600 ms when a footer exists: finishLoadMore(false)
     * gives delay 1600, success false, noMoreData false.
     */
    public RefreshLayout finishLoadMore(boolean success, boolean noMoreData) {
        int delayed = 0;
        if (mFooter != null) {
            mFooter.onComplete(success);
            // 失败时等待Footer的失败提示显示完成
            delayed = success ? 0 : 1600;
        }

        return super.finishLoadMore(delayed, success, noMoreData);
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        // Load-more comes back on as soon as noMoreData is false, for example when
        // notifySuccess(false) arrives after a refresh.
        super.setNoMoreData(noMoreData);

        // 当无更多数据时，禁止加载更多功能
        setEnableLoadMore(!noMoreData);
        return this;
    }

    public boolean isRefreshing() {
        // Only the exact Refreshing state counts; any other RefreshState returns false, so
        // notifySuccess and notifyFailed treat it as idle.
        return mState == RefreshState.Refreshing;
    }

    public boolean isLoading() {
        return mState == RefreshState.Loading;
    }

    /**
     * With no footer, load-more was off at inflate time, so the decorator is told directly that
     * there is no more data; otherwise the footer receives the decorator.
     */
    public void setThemeAdapterDecorator(ThemeAdapterDecorator decorator) {
        if(mFooter != null){
            mFooter.setThemeAdapterDecorator(decorator);
        }else{
            decorator.setNoMordData(true);
        }
    }
}
