/*
 * Builds the placeholder lazily. Each show method goes through show or ensureInflated, which turns
 * the ViewStub into the placeholder root once and caches its icon, text and button views. Later
 * calls reuse those views: they change the icon, text and button and make the root visible again,
 * while hideDefaultView only hides it.
 */
package com.landarix.basicres.manager;

import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.landarix.basicres.R;

/**
 * Shows a placeholder (icon, text and an optional button) in the caller's ViewStub: empty list,
 * no network, empty search and so on. The stub is inflated on the first show.
 */
public class DefaultViewManager {
    private final ViewStub mViewStub;
    private final Integer mBgColor;
    private View mRoot;
    private ImageView mIvIcon;
    private TextView mTvText;
    private Button mBtnAction;

    /**
     * bgColor null leaves the placeholder transparent.
     */
    public DefaultViewManager(ViewStub viewStub, Integer bgColor) {
        mViewStub = viewStub;
        mBgColor = bgColor;
        // The layout resource has to be set before the stub is inflated, so it is set here rather
        // than on the first show.
        mViewStub.setLayoutResource(R.layout.theme_default_view);
    }

    private void ensureInflated() {
        // A ViewStub can be inflated only once, because inflating removes it from its parent; the
        // cached root guards every later call.
        if (mRoot != null) {
            return;
        }
        mRoot = mViewStub.inflate();
        mIvIcon = mRoot.findViewById(R.id.iv_default_icon);
        mTvText = mRoot.findViewById(R.id.tv_default_text);
        mBtnAction = mRoot.findViewById(R.id.btn_default_action);
        // The constructor colour is applied once, at inflation, and setBackgroundColor can replace
        // it later.
        if (mBgColor != null) {
            mRoot.setBackgroundColor(mBgColor);
        }
    }

    public void setBackgroundColor(int color) {
        ensureInflated();
        mRoot.setBackgroundColor(color);
    }

    public void hideDefaultView() {
        // Before the first show nothing is inflated, so there is nothing to hide and the stub
        // stays uninflated.
        if (mRoot != null) {
            mRoot.setVisibility(View.GONE);
        }
    }

    public void showLoadEmpty() {
        showLoadEmpty(mViewStub.getContext().getString(R.string.default_view_empty));
    }

    public void showLoadEmpty(String text) {
        show(R.mipmap.theme_default_icon_empty, text, null, null);
    }

    public void showNetworkLoss() {
        // A null listener means show adds no button, so no retry button appears even though its
        // label is passed.
        showNetworkLoss(null);
    }

    /**
     * A non-null retry adds a retry button.
     */
    public void showNetworkLoss(View.OnClickListener retry) {
        show(R.mipmap.theme_default_icon_network_loss, mViewStub.getContext().getString(R.string.default_view_network_loss),
                mViewStub.getContext().getString(R.string.default_view_retry), retry);
    }

    public void showCustom(String text, int icon) {
        show(icon, text, null, null);
    }

    /**
     * Adds a button to the placeholder already showing.
     */
    public void showButton(String text, View.OnClickListener listener) {
        // Only the button changes here; the icon and text stay from the previous show call, or
        // from the layout if there was none yet.
        ensureInflated();
        mBtnAction.setText(text);
        mBtnAction.setOnClickListener(listener);
        mBtnAction.setVisibility(View.VISIBLE);
        mRoot.setVisibility(View.VISIBLE);
    }

    public void showSearchEmpty(String text, View.OnClickListener listener) {
        show(R.mipmap.theme_default_icon_search_empty, text, mViewStub.getContext().getString(R.string.default_view_retry), listener);
    }

    /**
     * The button starts the camera through listener.
     */
    public void showCameraEmpty(String text, View.OnClickListener listener) {
        show(R.mipmap.theme_default_icon_camera, text, mViewStub.getContext().getString(R.string.default_view_take_photo), listener);
    }

    /**
     * The button shows only when listener is non-null.
     */
    private void show(int icon, String text, String buttonText, View.OnClickListener listener) {
        ensureInflated();
        mIvIcon.setImageResource(icon);
        mTvText.setText(text);
        if (listener != null) {
            mBtnAction.setText(buttonText);
            mBtnAction.setOnClickListener(listener);
            mBtnAction.setVisibility(View.VISIBLE);
        } else {
            // The old listener is cleared as well, so a reused placeholder does not keep a hidden
            // retry or camera action from an earlier call.
            mBtnAction.setOnClickListener(null);
            mBtnAction.setVisibility(View.GONE);
        }
        mRoot.setVisibility(View.VISIBLE);
    }
}
