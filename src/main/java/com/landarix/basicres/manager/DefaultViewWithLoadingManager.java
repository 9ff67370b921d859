/*
 * Lazily builds a loading layout and a default view from one ViewStub. The stub is inflated once
 * into a container holding two nested stubs, and each getter creates its manager over one of them
 * on its first call, so calling only one getter leaves the other stub uninflated. The background
 * color is kept so it reaches a DefaultViewManager created later.
 */
package com.landarix.basicres.manager;

import android.view.ViewGroup;
import android.view.ViewStub;

import com.landarix.basicres.R;

public class DefaultViewWithLoadingManager {
    private ViewStub viewStub;
    private ViewGroup defaultViewWithLoadingManagerView;
    private DefaultViewManager defaultViewManager;
    private LoadingLayoutManager loadingLayoutManager;
    /**
     * Opaque white in ARGB form.
     */
    private int defaultViewManagerBackgroundColor = 0xFFFFFFFF;

    public void setDefaultViewManagerBackgroundColor(int defaultViewManagerBackgroundColor) {
        this.defaultViewManagerBackgroundColor = defaultViewManagerBackgroundColor;
        if (defaultViewManager!=null){
            defaultViewManager.setBackgroundColor(defaultViewManagerBackgroundColor);
        }

    }

    public DefaultViewWithLoadingManager(ViewStub viewStub) {
        this.viewStub = viewStub;
        // Set before any inflation because ViewStub hands its layout params to the view it
        // inflates.
        viewStub.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    private void initDefaultViewWithLoadingManagerView() {
        if (defaultViewWithLoadingManagerView == null) {
            // The null check matters: a ViewStub can be inflated only once and is removed from its
            // parent afterwards.
            viewStub.setLayoutResource(R.layout.layout_default_view_with_loading);
            defaultViewWithLoadingManagerView = (ViewGroup) viewStub.inflate();
        }
    }

    public DefaultViewManager getDefaultViewManager() {
        if (defaultViewManager == null) {
            initDefaultViewWithLoadingManagerView();
            ViewStub defaultViewViewStub = defaultViewWithLoadingManagerView.findViewById(R.id.vs_default_view_mgr);
            defaultViewManager = new DefaultViewManager(defaultViewViewStub,defaultViewManagerBackgroundColor);
        }
        return defaultViewManager;
    }

    public LoadingLayoutManager getLoadingLayoutManager() {
        if (loadingLayoutManager == null) {
            initDefaultViewWithLoadingManagerView();
            ViewStub loadingLayoutViewStub = defaultViewWithLoadingManagerView.findViewById(R.id.vs_loading_layout_mgr);
            loadingLayoutManager = new LoadingLayoutManager(loadingLayoutViewStub);
        }
        return loadingLayoutManager;
    }
}
