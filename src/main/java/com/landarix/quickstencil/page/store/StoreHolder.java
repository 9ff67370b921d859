/*
 * Builds a store page row with a toolbar, an advert image, and a web view backed by a placeholder
 * view. On creation it asks MainApi for an advert and shows that advert's image. A tap on the
 * image tries to open a store app for the advert's store id. If no store app is available, or
 * launching throws, it loads a web page in the web view and hides the image. The web view client
 * shows the view when a page starts, and on a negative error code it swaps in the network-loss
 * placeholder and clears isLoaded so a later onNetworkEnable reloads. The host forwards back
 * presses and the toolbar height.
 */
package com.landarix.quickstencil.page.store;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import com.landarix.basiclib.api.dto.Advert;
import com.landarix.basiclib.util.GlideUtil;
import com.landarix.basiclib.util.StoreUtil;
import com.landarix.basicres.manager.DefaultViewManager;
import com.landarix.quickstencil.MainActivity;
import com.landarix.quickstencil.R;
import com.landarix.quickstencil.api.MainApi;

public class StoreHolder extends RecyclerView.ViewHolder {

    private static final String TAG = "StoreHolder";

    private final MainApi mMainApi = new MainApi();
    /**
     * Created in initView around the vs_default stub; the web view client uses it to show or hide
     * the placeholder.
     */
    private DefaultViewManager mDefaultViewManager;

    private RelativeLayout mToolbar;
    private WebView mWv;
    private AppCompatImageView mIvStoreAd;

    /**
     * Null until the getStoreImage callback delivers a non-null advert; a tap before then takes
     * the no-store-id path and the fallback URL.
     */
    private Advert mAdvert;
    /**
     * False until onNetworkEnable makes its load call, and set back to false by a negative-code
     * load error, so onNetworkEnable reloads only after a failure or on first use.
     */
    private boolean isLoaded;

    public StoreHolder(@NonNull ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.home_page_store, parent, false));
        initView();
        // The cast requires the holder's context to be a MainActivity; a reported height of 0
        // leaves the toolbar at its layout height.
        int toolbarHeight = ((MainActivity) itemView.getContext()).getToolbarHeight();
        if (toolbarHeight != 0) {
            setToolbarHeight(toolbarHeight);
        }
        mMainApi.getStoreImage(advert -> {
            if (advert != null) {
                mAdvert = advert;
                String imgUrl = advert.imgUrl;
                if (!TextUtils.isEmpty(imgUrl)) {
                    GlideUtil.load(imgUrl, mIvStoreAd);
                }
            }
        });
    }

    private void initView() {
        mToolbar = itemView.findViewById(R.id.toolbar);
        mWv = itemView.findViewById(R.id.wv_store);
        mIvStoreAd = itemView.findViewById(R.id.iv_store_ad);
        mIvStoreAd.setOnClickListener(view -> go2Shopping());
        initWebView();
        ViewStub vsDefault = itemView.findViewById(R.id.vs_default);
        mDefaultViewManager = new DefaultViewManager(vsDefault, null);
    }

    private void go2Shopping() {
        try {
            Context context = itemView.getContext();
            // A null advert becomes an empty id, which selects the generic store intents; an
            // exception from startActivity, such as no activity for the intent, falls back to the
            // web page.
            launchTmallOrTaobao(context, mAdvert == null ? "" : mAdvert.storeId);
        } catch (Exception e) {
            Log.e(TAG, "go2Shopping: " + e.getLocalizedMessage(), e);
            loadUrl();
        }
    }

    private void launchTmallOrTaobao(Context context, String storeId) {
        if (TextUtils.isEmpty(storeId)) {
            // Apps are checked in fixed order and only the first available one is launched; with
            // neither installed the web page loads instead.
            if (StoreUtil.isTmallAvailable(context)) {
                context.startActivity(StoreUtil.getTmallCommodityIntent(context));
            } else if (StoreUtil.isTaobaoAvailable(context)) {
                context.startActivity(StoreUtil.getTaobaoCommodityIntent(context));
            } else {
                loadUrl();
            }
        } else {
            if (StoreUtil.isTmallAvailable(context)) {
                context.startActivity(StoreUtil.getTmallCommodityIntent(context, storeId));
            } else if (StoreUtil.isTaobaoAvailable(context)) {
                context.startActivity(StoreUtil.getTaobaoCommodityIntent(context, storeId));
            } else {
                loadUrl();
            }
        }
    }

    private void loadUrl() {
        // Reapplies the web settings and installs a fresh client before each load.
        initWebView();
        String url;
        // The advert's jumpUrl wins when present; a missing advert or empty jumpUrl uses the fixed
        // URL.
        if (mAdvert != null && !TextUtils.isEmpty(mAdvert.jumpUrl)) {
            url = mAdvert.jumpUrl;
        } else {
            url = "https://detail.tmall.com/item.htm?id=651175628864";
        }
        // Posted to the view's message queue so the load runs on the UI thread after pending work,
        // while the image is hidden at once.
        mWv.post(() -> mWv.loadUrl(url));
        mIvStoreAd.setVisibility(View.GONE);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        WebSettings settings = mWv.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setSupportZoom(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setBuiltInZoomControls(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWv.requestFocus();
        mWv.setWebChromeClient(new WebChromeClient());
        mWv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Acts only when an earlier error hid the view, so the first page start after an
                // error brings the page back and clears the placeholder.
                if (mWv.getVisibility() == View.GONE) {
                    mWv.setVisibility(View.VISIBLE);
                    mDefaultViewManager.hideDefaultView();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // negative codes are the WebViewClient ERROR_* constants
                if (errorCode < 0) {
                    isLoaded = false;
                    mWv.setVisibility(View.GONE);
                    mDefaultViewManager.showNetworkLoss();
                }
            }
        });
    }

    public boolean onBackPressed() {
        // Returns true when the web history had a page to go back to, telling the caller the press
        // was handled; false leaves it to the caller.
        if (mWv.canGoBack()) {
            mWv.goBack();
            return true;
        }
        return false;
    }

    public void setToolbarHeight(int h) {
        // Edits the existing params in place and sets them back so the toolbar is laid out again
        // at h pixels.
        ViewGroup.LayoutParams lpToolbar = mToolbar.getLayoutParams();
        lpToolbar.height = h;
        mToolbar.setLayoutParams(lpToolbar);
    }

    public void onNetworkEnable() {
        if (!isLoaded) {
            // The cast requires an Activity context; runOnUiThread runs the block at once if
            // already on the UI thread, else posts it. The block loads the fixed URL, not the
            // advert's jumpUrl.
            Activity activity = (Activity) itemView.getContext();
            activity.runOnUiThread(() -> {
                mWv.loadUrl("https://detail.tmall.com/item.htm?id=651175628864");
                isLoaded = true;
            });
        }
    }
}
