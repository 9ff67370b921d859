/*
 * A WebView whose constructors each pass the given context through getFixedContext before calling
 * the matching WebView constructor. On API 21 and 22 that context is swapped for one made by
 * createConfigurationContext with a new Configuration; on any other API level the context is used
 * unchanged.
 */
package com.landarix.yxslib.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * API 21/22 crash.
 */

@SuppressWarnings("unused")
public class LollipopFixedWebView extends WebView {

    public LollipopFixedWebView(Context context) {
        super(getFixedContext(context));
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(getFixedContext(context), attrs);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(getFixedContext(context), attrs, defStyleAttr);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(getFixedContext(context), attrs, defStyleAttr, defStyleRes);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(getFixedContext(context), attrs, defStyleAttr, privateBrowsing);
    }

    /**
     * Static, because it is called inside each super(...) argument, where Java allows no instance
     * method calls; callers outside this class can wrap a context the same way.
     */
    public static Context getFixedContext(Context alt) {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
            return alt.createConfigurationContext(new Configuration());
        }
        return alt;
    }

}
