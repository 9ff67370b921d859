// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh.layout, not served): a small
// pull-to-refresh / load-more layout written from what this project calls.
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshInternal;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * Hosts one content view (the child from XML) with a header above and a footer below it. Pulling
 * the content down past the header's trigger height (or autoRefresh()) enters Refreshing and calls
 * the OnRefreshListener; pulling up at the end, or scrolling the content to its end, enters Loading
 * and calls the OnLoadMoreListener. finishRefresh / finishLoadMore end the state: the header or
 * footer gets onFinish and the content slides back.
 */
public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {
    private static final int ANIM_DURATION = 250;

    protected RefreshState mState = RefreshState.None;
    /**
     * Nothing here sets this flag, so pulling down to refresh always stays enabled in this stub,
     * unlike SmartRefreshLayout, where setEnableRefresh(false) turns it off.
     */
    protected boolean mEnableRefresh = true;
    protected boolean mEnableLoadMore = true;
    protected boolean mNoMoreData = false;
    protected boolean mEnableLoadMoreWhenContentNotFull = true;

    private float mDragRate = 0.5f;
    private float mHeaderMaxDragRate = 2.5f;
    private float mHeaderTriggerRate = 1f;
    private float mFooterMaxDragRate = 2.5f;
    private float mFooterTriggerRate = 1f;

    private RefreshInternal mHeader;
    private RefreshInternal mFooter;
    private OnRefreshListener mRefreshListener;
    private OnLoadMoreListener mLoadMoreListener;

    /**
     * Current offset of the content: positive pulled down, negative pulled up.
     */
    private int mSpinner;
    private ValueAnimator mAnimator;
    private final int mTouchSlop;
    private float mDownY;
    private float mStartY;
    /**
     * 1 while pulling down, -1 while pulling up, 0 otherwise.
     */
    private int mDragging;

    private final ViewTreeObserver.OnScrollChangedListener mScrollListener = () -> {
        View content = getContent();
        if (content != null && content.isShown() && content.canScrollVertically(-1)
                && !content.canScrollVertically(1) && canLoadMore()) {
            startLoadMore();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    // ============= setup

    public RefreshLayout setRefreshHeader(RefreshHeader header) {
        mHeader = replace(mHeader, header);
        return this;
    }

    public RefreshLayout setRefreshFooter(RefreshFooter footer) {
        mFooter = replace(mFooter, footer);
        if (footer != null) {
            footer.setNoMoreData(mNoMoreData);
        }
        return this;
    }

    private RefreshInternal replace(RefreshInternal old, RefreshInternal now) {
        if (old != null) {
            removeView(old.getView());
        }
        if (now != null) {
            addView(now.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        return now;
    }

    public RefreshLayout setDragRate(float rate) {
        mDragRate = rate;
        return this;
    }

    public RefreshLayout setHeaderMaxDragRate(float rate) {
        mHeaderMaxDragRate = rate;
        return this;
    }

    public RefreshLayout setHeaderTriggerRate(float rate) {
        mHeaderTriggerRate = rate;
        return this;
    }

    public RefreshLayout setFooterMaxDragRate(float rate) {
        mFooterMaxDragRate = rate;
        return this;
    }

    public RefreshLayout setFooterTriggerRate(float rate) {
        mFooterTriggerRate = rate;
        return this;
    }

    public RefreshLayout setEnableLoadMore(boolean enable) {
        mEnableLoadMore = enable;
        return this;
    }

    public RefreshLayout setEnableLoadMoreWhenContentNotFull(boolean enable) {
        mEnableLoadMoreWhenContentNotFull = enable;
        return this;
    }

    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        mRefreshListener = listener;
        return this;
    }

    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        mLoadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        if (mFooter instanceof RefreshFooter) {
            ((RefreshFooter) mFooter).setNoMoreData(noMoreData);
        }
        return this;
    }

    public RefreshLayout resetNoMoreData() {
        return setNoMoreData(false);
    }

    // ============= start and finish

    public boolean autoRefresh() {
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        startRefresh(true);
        return true;
    }

    /**
     * Shows the refreshing header without calling the listener.
     */
    public boolean autoRefreshAnimationOnly() {
        if (mState != RefreshState.None || !mEnableRefresh) {
            return false;
        }
        startRefresh(false);
        return true;
    }

    public boolean autoLoadMore() {
        if (!canLoadMore()) {
            return false;
        }
        startLoadMore();
        return true;
    }

    private void startRefresh(boolean notify) {
        setState(RefreshState.Refreshing);
        animateSpinner(height(mHeader), null);
        if (notify && mRefreshListener != null) {
            mRefreshListener.onRefresh(this);
        }
    }

    private void startLoadMore() {
        setState(RefreshState.Loading);
        animateSpinner(-height(mFooter), null);
        if (mLoadMoreListener != null) {
            mLoadMoreListener.onLoadMore(this);
        }
    }

    public RefreshLayout finishRefresh() {
        // Ends the refresh with no wait in this stub, while SmartRefreshLayout's no-argument
        // finishRefresh waits until about 300 ms have passed since the refresh began, so a quick
        // finish still shows the header briefly.
        return finishRefresh(0, true, null);
    }

    @Override
    public RefreshLayout finishRefresh(boolean success) {
        return finishRefresh(0, success, null);
    }

    public RefreshLayout finishRefresh(int delayed) {
        return finishRefresh(delayed, true, null);
    }

    public RefreshLayout finishRefreshWithNoMoreData() {
        return finishRefresh(0, true, Boolean.TRUE);
    }

    /**
     * After delayed ms: ends a running refresh, and sets the no-more-data flag unless noMoreData
     * is null.
     */
    public RefreshLayout finishRefresh(int delayed, boolean success, Boolean noMoreData) {
        postDelayed(() -> {
            if (mState == RefreshState.Refreshing) {
                finish(RefreshState.RefreshFinish, mHeader, success);
            }
            if (noMoreData != null) {
                setNoMoreData(noMoreData);
            }
        }, delayed);
        return this;
    }

    public RefreshLayout finishLoadMore() {
        // The same no-wait finish applies here, against the library's wait of about 300 ms from
        // when loading began.
        return finishLoadMore(0, true, false);
    }

    @Override
    public RefreshLayout finishLoadMore(boolean success) {
        return finishLoadMore(0, success, false);
    }

    public RefreshLayout finishLoadMore(int delayed) {
        return finishLoadMore(delayed, true, false);
    }

    public RefreshLayout finishLoadMoreWithNoMoreData() {
        return finishLoadMore(0, true, true);
    }

    /**
     * After delayed ms: ends a running load, and sets the no-more-data flag when noMoreData.
     */
    public RefreshLayout finishLoadMore(int delayed, boolean success, boolean noMoreData) {
        postDelayed(() -> {
            if (mState == RefreshState.Loading) {
                finish(RefreshState.LoadFinish, mFooter, success);
            }
            if (noMoreData) {
                setNoMoreData(true);
            }
        }, delayed);
        return this;
    }

    private void finish(RefreshState finishState, RefreshInternal internal, boolean success) {
        setState(finishState);
        int wait = internal != null ? internal.onFinish(this, success) : 0;
        postDelayed(() -> animateSpinner(0, () -> setState(RefreshState.None)), wait);
    }

    private void setState(RefreshState state) {
        RefreshState old = mState;
        if (old == state) {
            return;
        }
        mState = state;
        if (mHeader != null) {
            mHeader.onStateChanged(this, old, state);
        }
        if (mFooter != null) {
            mFooter.onStateChanged(this, old, state);
        }
    }

    // ============= moving

    private int height(RefreshInternal internal) {
        return internal == null ? 0 : internal.getView().getMeasuredHeight();
    }

    private void moveSpinner(int spinner, boolean dragging) {
        mSpinner = spinner;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(spinner);
        }
        if (spinner >= 0 && mHeader != null) {
            int h = height(mHeader);
            mHeader.onMoving(dragging, h == 0 ? 0 : spinner / (float) h, spinner, h, (int) (h * mHeaderMaxDragRate));
        }
        if (spinner <= 0 && mFooter != null) {
            int h = height(mFooter);
            mFooter.onMoving(dragging, h == 0 ? 0 : -spinner / (float) h, -spinner, h, (int) (h * mFooterMaxDragRate));
        }
    }

    private void animateSpinner(int to, Runnable end) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ValueAnimator.ofInt(mSpinner, to);
        mAnimator.setDuration(ANIM_DURATION);
        mAnimator.addUpdateListener(a -> moveSpinner((int) a.getAnimatedValue(), false));
        mAnimator.addListener(new AnimatorListenerAdapter() {
            private boolean mCanceled;

            @Override
            public void onAnimationCancel(Animator animation) {
                mCanceled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCanceled && end != null) {
                    end.run();
                }
            }
        });
        mAnimator.start();
    }

    private View getContent() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if ((mHeader == null || child != mHeader.getView()) && (mFooter == null || child != mFooter.getView())) {
                return child;
            }
        }
        return null;
    }

    private boolean canRefresh() {
        View content = getContent();
        return mState == RefreshState.None && mEnableRefresh && mRefreshListener != null
                && (content == null || !content.canScrollVertically(-1));
    }

    private boolean canLoadMore() {
        return mState == RefreshState.None && mEnableLoadMore && !mNoMoreData && mLoadMoreListener != null;
    }

    private boolean canPullUp() {
        View content = getContent();
        return canLoadMore() && (content == null || !content.canScrollVertically(1))
                && (mEnableLoadMoreWhenContentNotFull || (content != null && content.canScrollVertically(-1)));
    }

    /**
     * Starts a pull once the finger moved past the touch slop in a direction the content cannot
     * scroll.
     */
    private boolean tryStartDrag(float y) {
        float dy = y - mDownY;
        if (dy > mTouchSlop && canRefresh()) {
            mDragging = 1;
        } else if (dy < -mTouchSlop && canPullUp()) {
            mDragging = -1;
        } else {
            return false;
        }
        mStartY = y;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        return true;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                return mDragging != 0 || tryStartDrag(ev.getY());
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragging = 0;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging == 0 && !tryStartDrag(ev.getY())) {
                    return true;
                }
                int offset = (int) ((ev.getY() - mStartY) * mDragRate);
                if (mDragging > 0) {
                    int h = height(mHeader);
                    moveSpinner(Math.max(0, Math.min(offset, (int) (h * mHeaderMaxDragRate))), true);
                    setState(mSpinner >= h * mHeaderTriggerRate ? RefreshState.ReleaseToRefresh : RefreshState.PullDownToRefresh);
                } else {
                    int h = height(mFooter);
                    moveSpinner(Math.min(0, Math.max(offset, -(int) (h * mFooterMaxDragRate))), true);
                    setState(-mSpinner >= h * mFooterTriggerRate ? RefreshState.ReleaseToLoad : RefreshState.PullUpToLoad);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mState == RefreshState.ReleaseToRefresh) {
                    startRefresh(true);
                } else if (mState == RefreshState.ReleaseToLoad) {
                    startLoadMore();
                } else if (mDragging != 0) {
                    animateSpinner(0, () -> setState(RefreshState.None));
                }
                mDragging = 0;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    // ============= layout

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean edge = (mHeader != null && child == mHeader.getView()) || (mFooter != null && child == mFooter.getView());
            if (edge) {
                measureChild(child, widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                width = Math.max(width, child.getMeasuredWidth());
                height = Math.max(height, child.getMeasuredHeight());
            }
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    /**
     * At rest the header sits just above the top edge and the footer just below the bottom edge;
     * pulling moves everything by translationY.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int top;
            if (mHeader != null && child == mHeader.getView()) {
                top = -child.getMeasuredHeight();
            } else if (mFooter != null && child == mFooter.getView()) {
                top = b - t;
            } else {
                top = getPaddingTop();
            }
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(mScrollListener);
    }

    @Override
    protected void onDetachedFromWindow() {
        getViewTreeObserver().removeOnScrollChangedListener(mScrollListener);
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
