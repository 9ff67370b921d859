/*
 * Load-more footer for SmartRefreshLayout, built from a Lottie animation and a status text. The
 * layout's state changes start the animation on Loading and restore it on None. onComplete, called
 * with the load result, either stops the animation or crossfades to a failure message.
 * setNoMoreData forwards the flag to a ThemeAdapterDecorator when one has been set, and that
 * decorator then shows its own end-of-list row.
 */
package com.landarix.basicres.widget.refreshlayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.landarix.basicres.R;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class ThemeLoadMoreFooter extends InternalAbstract implements RefreshFooter {

    public static final int SLOW_IN_OUT_DURATION = 300;
    public static final int LOAD_MORE_FAIL_DURATION = 1000;

    private LottieAnimationView mLavLoadMore;
    private TextView mTvState;

    private ThemeAdapterDecorator mThemeAdapterDecorator;

    public ThemeLoadMoreFooter(Context context) {
        this(context, null);
    }

    public ThemeLoadMoreFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeLoadMoreFooter(Context context, AttributeSet attrs, int themeStyleAttr) {
        super(context, attrs, themeStyleAttr);

        inflate(context, R.layout.widget_load_more_footer, this);
        setPrimaryColors(Color.TRANSPARENT);

        mLavLoadMore = findViewById(R.id.lav_load_more);
        mTvState = findViewById(R.id.tv_state);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        super.onStateChanged(refreshLayout, oldState, newState);
        // Loading starts the animation; the success path of onComplete stops it.
        if (newState == RefreshState.Loading) {
            mLavLoadMore.playAnimation();
        } else if (newState == RefreshState.None) {
            mLavLoadMore.setVisibility(View.VISIBLE);
            mTvState.setText(R.string.loading);
        }
    }

    /**
     * On failure the animation and text fade out together over 300 ms. When the text's fade ends,
     * the animation is stopped and hidden and the failure text fades back in.
     */
    public void onComplete(boolean success) {
        if (success) {
            mLavLoadMore.cancelAnimation();
        } else {
            // This fade has no listener; the follow-up steps hang off the text's fade started
            // below.
            mLavLoadMore.startAnimation(getSlowOut(null));
            Animation slowOutAnimation = getSlowOut(
                    new EmptyAnimationListener() {
                        @Override
                        public void onAnimationEnd(Animation animation) {
                            mLavLoadMore.cancelAnimation();
                            mLavLoadMore.setVisibility(View.GONE);
                            mTvState.setText(R.string.load_fail);
                            mTvState.startAnimation(
                                    getSlowIn(null)
                            );
                        }
                    }
            );
            mTvState.startAnimation(slowOutAnimation);
        }
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        if (mThemeAdapterDecorator != null) {
            // Without a decorator the flag is dropped, though true is still returned.
            mThemeAdapterDecorator.setNoMordData(noMoreData);
        }
        return true;
    }

    /**
     * A new AlphaAnimation per call, since each one carries its own listener.
     */
    private Animation getSlowIn(EmptyAnimationListener listener) {
        AlphaAnimation slowInAnimation = new AlphaAnimation(0f, 1f);
        slowInAnimation.setDuration(SLOW_IN_OUT_DURATION);
        if (listener != null) {
            slowInAnimation.setAnimationListener(listener);
        }
        return slowInAnimation;
    }

    private Animation getSlowOut(EmptyAnimationListener listener) {
        AlphaAnimation slowOutAnimation = new AlphaAnimation(1f, 0f);
        slowOutAnimation.setDuration(SLOW_IN_OUT_DURATION);
        if (listener != null) {
            slowOutAnimation.setAnimationListener(listener);
        }
        return slowOutAnimation;
    }

    public void setThemeAdapterDecorator(ThemeAdapterDecorator decorator) {
        mThemeAdapterDecorator = decorator;
    }

    /**
     * No-op defaults let the anonymous listeners override only onAnimationEnd.
     */
    private interface EmptyAnimationListener extends Animation.AnimationListener {
        @Override
        default void onAnimationStart(Animation animation) {}

        @Override
        default void onAnimationEnd(Animation animation) {}

        @Override
        default void onAnimationRepeat(Animation animation) {}
    }
}
