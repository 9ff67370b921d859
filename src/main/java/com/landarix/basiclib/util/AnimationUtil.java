/*
 * Slides a view vertically by its layout height and toggles it between shown and gone. translate
 * picks start and end offsets from the view's current visibility and the direction constant, then
 * starts the animation. On end it hides the view if it was sliding out, re-enables the trigger and
 * calls the optional listener. The trigger is set unclickable until the animation ends.
 */
package com.landarix.basiclib.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class AnimationUtil {
    public static final int TRANSLATE_DIRECTION_BOTTOM = 0;
    public static final int TRANSLATE_DIRECTION_TOP = 1;

    /**
     * 平移动画
     *
     * @param trigger 触发动画的View，动画期间不可点击
     * @param view 需要动画的View
     * @param direction 若当前控件处于“可见”状态，可选择“向上”或者“向下”收起动画，若当前控件处于“不可见”状态，可选择“向上”或者“向下”展开动画
     * @param listener 动画执行完的额外监听
     */
    public static void translate(final View trigger, final View view, int direction, final OnAnimationEndListener listener) {
        TranslateAnimation translateAnimation;
        final boolean hideOnEnd; // 动画执行完后是否隐藏
        trigger.setClickable(false);
        // The distance is the layout params height: with 300 px, a shown view slides from 0 to 300
        // for BOTTOM or to -300 for TOP.
        int top = view.getLayoutParams().height;
        if (view.getVisibility() == View.VISIBLE) {
            // Any direction other than BOTTOM, not only TOP, takes the upward branch.
            if (direction == TRANSLATE_DIRECTION_BOTTOM) {
                translateAnimation = new TranslateAnimation(0, 0, 0, top);
            } else {
                translateAnimation = new TranslateAnimation(0, 0, 0, -top);
            }
            hideOnEnd = true;
        } else {
            // Made visible before starting so the slide is drawn from its first frame.
            view.setVisibility(View.VISIBLE);
            if (direction == TRANSLATE_DIRECTION_BOTTOM) {
                translateAnimation = new TranslateAnimation(0, 0, top, 0);
            } else {
                translateAnimation = new TranslateAnimation(0, 0, -top, 0);
            }
            hideOnEnd = false;
        }
        translateAnimation.setDuration(200);
        translateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // A TranslateAnimation moves only the drawing, so the view is set GONE here to
                // actually remove it from layout.
                if (hideOnEnd) {
                    view.setVisibility(View.GONE);
                }
                trigger.setClickable(true);
                if (listener != null) {
                    listener.onAnimationEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        view.startAnimation(translateAnimation);
    }

    public interface OnAnimationEndListener {
        void onAnimationEnd();
    }
}
