/*
 * A bubble popup for hints that takes no focus and is not dismissed by outside touches, and that
 * can close itself a set time after each show.
 */
package com.landarix.yxslib.widget.popupwindow;

import android.view.View;

import androidx.activity.ComponentActivity;

public abstract class BubbleHintPopupWindow extends BubblePopupWindow {

    private long mShowDuration;

    public BubbleHintPopupWindow(ComponentActivity ownerActivity, @BubbleGravity int anchorGravity, int margin) {
        super(ownerActivity, anchorGravity, margin);

        setFocusable(false);
        setOutsideTouchable(false);
    }

    /**
     * Auto dismiss after the given duration in milliseconds.
     */
    public void autoDismiss(long duration) {
        // Read by later show calls only; a dismiss already posted keeps the delay it was posted
        // with.
        mShowDuration = duration;
    }

    @Override
    public void show(View anchor, Align align, int gap, int tailGap) {
        super.show(anchor, align, gap, tailGap);

        // A duration of zero, the default, or below means the hint stays until dismissed; the
        // isShowing check skips dismiss when the window was already closed before the delay ran
        // out.
        if (mShowDuration > 0) {
            getContentView().postDelayed(() -> {
                if (isShowing()) {
                    dismiss();
                }
            }, mShowDuration);
        }
    }

}
