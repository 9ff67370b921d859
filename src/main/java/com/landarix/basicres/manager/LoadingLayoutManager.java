/*
 * Shows or hides a loading layout held in a ViewStub, inflating it on the first setVisible call,
 * even setVisible(false), and caching the view since a stub inflates only once.
 */
package com.landarix.basicres.manager;

import android.view.View;
import android.view.ViewStub;

import com.landarix.basicres.R;

/**
 * loading 布局管理
 */
public class LoadingLayoutManager {
    private ViewStub viewStub;
    private View loadingLayout;

    public LoadingLayoutManager(ViewStub viewStub) {
        this.viewStub = viewStub;
        viewStub.setLayoutResource(R.layout.loading_layout);
    }

    public void setVisible(boolean isVisible) {
        if (loadingLayout == null) {
            loadingLayout = viewStub.inflate();
        }
        loadingLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }
}
