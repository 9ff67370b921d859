/*
 * A focusable drop-down popup that spans the full width of the activity's root view and, while
 * shown, dims the part of that view below the anchor with a half-transparent black drawable in the
 * root view's overlay. showAsDropDown adds the drawable before showing, and dismiss clears the
 * overlay before closing.
 */
package com.landarix.yxslib.widget.popupwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

public abstract class ToolbarPopupWindow extends PopupWindow {

    protected Activity mActivity;
    private View mOverlayView;

    public ToolbarPopupWindow(Activity activity) {
        super(activity);
        mActivity = activity;

        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void showAsDropDown(View anchor) {
        mOverlayView = mActivity.getWindow().getDecorView().getRootView();
        setWidth(mOverlayView.getWidth());
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        int[] parentLocation = new int[2];
        mOverlayView.getLocationOnScreen(parentLocation);

        int[] anchorLocation = new int[2];
        anchor.getLocationOnScreen(anchorLocation);
        // Anchor bottom in root-view coordinates: anchor screen y minus root screen y plus anchor
        // height; e.g. root at y 0 and a 56 px anchor at y 80 give 136, where the dimming starts.
        int anchorBottom = anchorLocation[1] - parentLocation[1] + anchor.getHeight();

        ColorDrawable cd = new ColorDrawable(Color.BLACK);
        // Alpha 127 of 255 is roughly half opacity.
        cd.setAlpha(127);
        cd.setBounds(0, anchorBottom, mOverlayView.getWidth(), mOverlayView.getHeight());

        mOverlayView.getOverlay().add(cd);

        super.showAsDropDown(anchor);
    }

    @Override
    public void dismiss() {
        // Clearing only while showing keeps a second dismiss from acting again; clear removes
        // every drawable in the root view's overlay, not only the one added here.
        if (isShowing()) {
            mOverlayView.getOverlay().clear();
            super.dismiss();
        }
    }

}
