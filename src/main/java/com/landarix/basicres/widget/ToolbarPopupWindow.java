/*
 * A popup base that, while shown below an anchor, dims the activity window from the anchor's
 * bottom edge down with a half-transparent black layer in the root view's overlay. The layer is
 * rebuilt when none exists yet or the anchor changed, added on each show and cleared on dismiss.
 */
package com.landarix.basicres.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public abstract class ToolbarPopupWindow extends PopupWindow {

    private Drawable drawable;
    private View lastAnchor;

    private View mOverlayView;

    public ToolbarPopupWindow(Activity activity) {
        super(activity);

        mOverlayView = activity.getWindow().getDecorView().getRootView();

        // Focusable, outside-touchable and with a background, so taps outside close it.
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (isShowing()) {
            return;
        }

        if (drawable == null || anchor != lastAnchor) {
            setWidth(mOverlayView.getWidth());
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

            int[] root = new int[2];
            mOverlayView.getLocationOnScreen(root);

            int[] loc = new int[2];
            anchor.getLocationOnScreen(loc);

            // Anchor bottom relative to the root; root at y 0 and an anchor at y 100 with height
            // 56 give 156.
            int top = loc[1] - root[1] + anchor.getHeight();

            drawable = new ColorDrawable(Color.BLACK);
            drawable.setAlpha(0x7f);
            drawable.setBounds(0, top, mOverlayView.getWidth(), mOverlayView.getHeight());

            lastAnchor = anchor;
        }

        mOverlayView.getOverlay().add(drawable);
        super.showAsDropDown(anchor);
    }

    @Override
    public void dismiss() {
        if (isShowing()) {
            // Clears every drawable in the root overlay, not only this layer.
            mOverlayView.getOverlay().clear();
            super.dismiss();
        }
    }

}
