/*
 * Static screen helpers. Unit conversions and bar sizes and colours go through utilcode SizeUtils
 * and BarUtils, while the status bar colour, layout flags and secure flag are set on the window
 * here.
 */
package com.landarix.basiclib.util;

import android.app.Activity;
import android.content.res.Resources;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;

/**
 * Sizes come from the system display metrics, so no Context is needed. yxslib ScreenUtil extends
 * this class and only adds its own names for the bar helpers.
 */
public class ScreenUtil {

    public static int dp2px(float dp) {
        // Gives a whole number of pixels, while dp2pxF keeps the fraction: 1.5 dp at density 3 is
        // 4.5 there.
        return SizeUtils.dp2px(dp);
    }

    public static float dp2pxF(float dp) {
        return SizeUtils.applyDimension(dp, TypedValue.COMPLEX_UNIT_DIP);
    }

    // 毫米转屏幕像素
    public static float mm2pxF(float mm) {
        // Uses the display's horizontal dpi over 25.4 mm per inch: 10 mm at an xdpi of 254 gives
        // 100 px.
        return SizeUtils.applyDimension(mm, TypedValue.COMPLEX_UNIT_MM);
    }

    public static int sp2px(float sp) {
        return SizeUtils.sp2px(sp);
    }

    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight() {
        return BarUtils.getStatusBarHeight();
    }

    public static int getNavigationBarHeight() {
        return BarUtils.getNavBarHeight();
    }

    public static boolean isShowNavigationBar(Activity activity) {
        return BarUtils.isNavBarVisible(activity);
    }

    // 布局延伸到状态栏下面，已有的 flag 保留
    public static void layoutToStatusBar(Activity activity) {
        View decorView = activity.getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    public static void changeStatusBarColor(Activity activity, int color) {
        Window window = activity.getWindow();
        // The translucent status flag is cleared and drawing of the bar background is enabled
        // first; without both, setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
    }

    public static void changeNavigationBarColor(Activity activity, int color) {
        BarUtils.setNavBarColor(activity, color);
    }

    // 状态栏图标改为浅色，用于深色背景
    public static void changeStatusBarIconLight(Activity activity) {
        // Passing false turns light status bar mode off, and that is what gives the light icons.
        BarUtils.setStatusBarLightMode(activity, false);
    }

    // 禁止截屏和录屏
    public static void enableWindowSecure(Window window) {
        // The flag covers only this window. Its content also shows blank in the recent-apps
        // preview.
        window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }
}
