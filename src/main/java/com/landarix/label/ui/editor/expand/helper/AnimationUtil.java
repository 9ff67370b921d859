/*
 * Maps a gravity to the slide-in or slide-out animation resource for that edge, and supplies a
 * no-op animation listener base class.
 */
package com.landarix.label.ui.editor.expand.helper;

import android.view.Gravity;
import android.view.animation.Animation;

import com.landarix.label.R;

/**
 * 滑动动画
 */
public class AnimationUtil {

    private static final int INVALID = -1;

    public static int getAnimationResource(int gravity, boolean isIn) {
        // TOP is tested first, so a gravity with both bits set gets the top animations. A gravity
        // with neither, such as Gravity.CENTER, gets INVALID (-1).
        if ((gravity & Gravity.TOP) == Gravity.TOP) {
            return isIn ? R.anim.slide_in_top : R.anim.slide_out_top;
        } else if ((gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
            return isIn ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;
        }
        return INVALID;
    }

    /**
     * The empty callbacks let subclasses override only the ones they need.
     */
    public static abstract class AnimationListenerAdapter implements Animation.AnimationListener {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }
}
