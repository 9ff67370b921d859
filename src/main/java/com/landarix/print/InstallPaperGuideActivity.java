/*
 * Shows a paper-installation manual in a WebView, picking one of two pages by the model
 * PrinterController reports. The WebView is configured for JavaScript, zoom, DOM storage and
 * uncached loading before the page is loaded.
 */
package com.landarix.print;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.landarix.basicres.BaseActivity;

public class InstallPaperGuideActivity extends BaseActivity {
    private WebView mWebView;

    public static void start(Context context) {
        context.startActivity(new Intent(context, InstallPaperGuideActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_paper_guide);
        initToolBar();

        initView();
        // The constant is compared first, so a null model is safe and gets the second page, like
        // any other model.
        if ("M03".equals(PrinterController.getModel())) {
            mWebView.loadUrl("https://docs.example/manual/mseries/mrin/zh-cn/index.html#/method");
        } else {
            mWebView.loadUrl("https://docs.example/manual/mseries/mrin/zh-cn/index.html#/methodEx");
        }

    }

    private void initView() {
        mWebView = findViewById(R.id.webView);
        //设置WebView支持Javascript
        mWebView.setWebChromeClient(new WebChromeClient());
        //初始化WebSetting设置WebView属性
        WebSettings webSettings = mWebView.getSettings();
        //支持Javascript
        webSettings.setJavaScriptEnabled(true);
        //支持通过JS打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //支持缩放
        webSettings.setSupportZoom(true);
        // Pinch zoom works through the built-in controls, while the on-screen zoom buttons stay
        // hidden.
        webSettings.setDisplayZoomControls(false);
        //启用内置缩放
        webSettings.setBuiltInZoomControls(true);
        //启用DOM存储
        webSettings.setDomStorageEnabled(true);
        //设置不使用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //启用数据库
        webSettings.setDatabaseEnabled(true);
        //允许访问文件
        webSettings.setAllowFileAccess(true);
        webSettings.setSavePassword(true);

        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);      //支持内容重新布局
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        // The toolbar is set up by the base class first, then given this screen's title.
        setTitle(R.string.the_solution);
    }

}
