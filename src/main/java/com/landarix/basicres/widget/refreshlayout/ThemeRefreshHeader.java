/*
 * Pull-to-refresh header for SmartRefreshLayout showing a Lottie animation that fades in with the
 * pull, plays while refreshing, and gives way to a success or failure message. onComplete, called
 * with the refresh result, runs a chain of fades and delays that ends in reset(). reset() puts the
 * animation back at its first frame and hides the text. The layout's None state also calls
 * reset().
 */
package com.landarix.basicres.widget.refreshlayout;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.landarix.basicres.R;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalAbstract;

public class ThemeRefreshHeader extends InternalAbstract implements RefreshHeader {

    public static final int SLOW_IN_OUT_DURATION = 300;
    /**
     * Pause, in milliseconds, during which the result text stays fully shown.
     */
    public static final int REFRESH_RESULT_DURATION = 500;

    private LottieAnimationView mLavRefresh;
    private TextView mTvResult;

    public ThemeRefreshHeader(Context context) {
        this(context, null);
    }

    public ThemeRefreshHeader(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ThemeRefreshHeader(Context context, AttributeSet attrs, int themeStyleAttr) {
        super(context, attrs, themeStyleAttr);

        inflate(context, R.layout.widget_refresh_header, this);
        setPrimaryColors(Color.TRANSPARENT);

        mLavRefresh = findViewById(R.id.lav_refresh);
        mTvResult = findViewById(R.id.tv_result);
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        super.onMoving(isDragging, percent, offset, height, maxDragHeight);
        // Animation opacity follows how far the header has been pulled, so it is invisible at
        // rest.
        mLavRefresh.setAlpha(percent);
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        super.onStateChanged(refreshLayout, oldState, newState);
        if (newState == RefreshState.Refreshing) {
            // Refreshing starts the animation that onComplete later fades out.
            mLavRefresh.playAnimation();
        } else if (newState == RefreshState.None) {
            // Returns the header to its idle look; the onComplete chain calls reset() again when
            // it ends.
            reset();
        }
    }

    /**
     * Timeline after the call: the animation fades out for 300 ms, then is stopped and hidden
     * while the result text appears and fades in for 300 ms. After a 500 ms pause the text fades
     * out for 300 ms, and 300 ms later reset() runs, about 1.7 s in all.
     */
    public void onComplete(boolean success) {
        mLavRefresh.startAnimation(
                getSlowOut(
                        new EmptyAnimationListener() {

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                mLavRefresh.cancelAnimation();
                                mLavRefresh.setVisibility(View.GONE);
                                mTvResult.setText(success ? R.string.refresh_success : R.string.refresh_fail);
                                // Needed because reset() leaves the text GONE.
                                mTvResult.setVisibility(View.VISIBLE);
                                Animation slowInAnimation = getSlowIn(
                                        new EmptyAnimationListener() {
                                            @Override
                                            public void onAnimationEnd(Animation animation) {
                                                // A Handler built here posts to the looper of the
                                                // thread running the animation callback.
                                                Handler handler = new Handler();
                                                handler.postDelayed(
                                                        () -> mTvResult.startAnimation(
                                                                getSlowOut(
                                                                        new EmptyAnimationListener() {
                                                                            @Override
                                                                            public void onAnimationEnd(Animation animation) {
                                                                                Handler handler = new Handler();
                                                                                // Waits another 300 ms after the text fades out
                                                                                // before restoring the idle look.
                                                                                handler.postDelayed(
                                                                                        () -> reset(),
                                                                                        SLOW_IN_OUT_DURATION
                                                                                );
                                                                            }
                                                                        }
                                                                )
                                                        ),
                                                        REFRESH_RESULT_DURATION
                                                );
                                            }
                                        }
                                );
                                mTvResult.startAnimation(slowInAnimation);
                            }
                        }
                )
        );
    }

    private void reset() {
        // Progress 0 puts the animation back on its first frame for the next pull.
        mLavRefresh.setProgress(0f);
        mLavRefresh.setVisibility(View.VISIBLE);
        mTvResult.setVisibility(View.GONE);
    }

    /**
     * A new AlphaAnimation per call, since each one carries its own listener; both fades last
     * SLOW_IN_OUT_DURATION.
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

    /**
     * No-op defaults let the nested anonymous listeners override only onAnimationEnd.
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
