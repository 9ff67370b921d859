/*
 * Opens the product manual's start page in the shared web screen, under the fixed product-manual
 * title.
 */
package com.landarix.quickstencil;

import android.content.Context;
import android.content.Intent;

/**
 * The product manual: the online manual's start page, under a fixed title.
 */
public class ManualActivity extends WebActivity {
    static final String MANUAL_URL = "https://docs.example/manual/mseries/mrin/zh-cn/index.html";

    public static void start(Context context) {
        // The manual address is passed in the same URL extra that EventPageActivity uses.
        context.startActivity(new Intent(context, ManualActivity.class).putExtra(EXTRA_URL, MANUAL_URL));
    }

    @Override
    protected void initToolBar() {
        super.initToolBar();
        // Set after the base toolbar setup, so this fixed title is the one shown.
        setTitle(R.string.Key_ProductManual);
    }

    @Override
    protected boolean showsPageTitle() {
        return false;
    }
}
