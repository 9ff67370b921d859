/*
 * Loads the URL passed in the start intent and keeps the screen in step with the page through two
 * clients. The chrome client drives the progress bar and, when showsPageTitle allows it, the
 * toolbar title. The web client decides which links stay in the WebView. When a load fails, it
 * hides the WebView behind a network-loss view whose retry reloads the failing URL, and the next
 * page start brings the WebView back. Back steps through the page history before leaving, and the
 * WebView is destroyed with the activity.
 */
package com.landarix.quickstencil;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.landarix.basicres.BaseActivity;
import com.landarix.basicres.manager.DefaultViewManager;

/**
 * Shows one web page (the extra "url") in a WebView, titled with the page's title. Links to http
 * and https pages open inside; any other scheme is handed to the app that handles it.
 */
public class WebActivity extends BaseActivity {
    /**
     * Key under which start stores the URL and onCreate reads it back.
     */
    protected static final String EXTRA_URL = "url";

    private WebView mWebView;
    private ProgressBar mPbLoading;
    private DefaultViewManager mDefaultViewManager;

    public static void start(Context context, String url) {
        context.startActivity(new Intent(context, WebActivity.class).putExtra(EXTRA_URL, url));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        initToolBar();
        // initWebView must run before loadUrl: it assigns mWebView and installs both clients, so
        // the first page's progress, title and errors are reported.
        initWebView();
        String url = getIntent().getStringExtra(EXTRA_URL);
        // A missing or empty extra loads nothing and leaves the WebView blank.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
    }

    /**
     * False keeps the title the screen set itself.
     */
    protected boolean showsPageTitle() {
        // Checked on every onReceivedTitle, so an override returning false leaves the toolbar
        // title untouched.
        return true;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        mWebView = findViewById(R.id.webView);
        mPbLoading = findViewById(R.id.pb_loading);
        mDefaultViewManager = new DefaultViewManager(findViewById(R.id.vs_default), null);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Together with overview mode, pages are laid out at their viewport width and first shown
        // zoomed out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mPbLoading.setProgress(newProgress);
                // Example: at 60 the bar shows 60; at 100 it is hidden until the next load reports
                // progress again.
                mPbLoading.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (showsPageTitle()) {
                    setToolbarTitle(title);
                }
            }
        });
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // false lets the WebView load the link itself.
                    return false;
                }
                try {
                    // Any other scheme, for example mailto:, goes to an app through ACTION_VIEW;
                    // if no app takes it, the exception is only logged. true is returned either
                    // way, so the WebView never loads such a link.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // True only after onReceivedError hid the WebView, so this undoes that state when
                // a retry starts a new load.
                if (mWebView.getVisibility() == View.GONE) {
                    mWebView.setVisibility(View.VISIBLE);
                    mDefaultViewManager.hideDefaultView();
                }
            }

            // The retry keeps failingUrl, so it reloads the page that failed, which may be a link
            // followed after the first URL.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Negative codes are the WebViewClient ERROR_* constants: the page could not be had.
                if (errorCode < 0) {
                    mWebView.setVisibility(View.GONE);
                    mDefaultViewManager.showNetworkLoss(v -> mWebView.loadUrl(failingUrl));
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The activity closes only once no earlier page is left in the WebView's history.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Destroyed before super.onDestroy; mWebView must not be used after this.
        mWebView.destroy();
        super.onDestroy();
    }
}
