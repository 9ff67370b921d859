package com.landarix.yxslib.util;

import android.app.Activity;

import com.blankj.utilcode.util.BarUtils;

/**
 * yxslib's name for basiclib ScreenUtil: the sizes (dp2px, getScreenWidth/Height,
 * getNavigationBarHeight) and layoutToStatusBar are inherited from it. Only the bar helpers named
 * differently here are added.
 */
public class ScreenUtil extends com.landarix.basiclib.util.ScreenUtil {

    public static void setStatusBarColor(Activity activity, int color) {
        changeStatusBarColor(activity, color);
    }

    public static void setNavigationBarColor(Activity activity, int color) {
        changeNavigationBarColor(activity, color);
    }

    // 状态栏和导航栏同色
    public static void setSystemBarColor(Activity activity, int color) {
        setStatusBarColor(activity, color);
        setNavigationBarColor(activity, color);
    }

    // 状态栏图标改为深色，用于浅色背景
    public static void setStatusBarIconDark(Activity activity) {
        BarUtils.setStatusBarLightMode(activity, true);
    }

    public static void setSystemBarIconDark(Activity activity) {
        setStatusBarIconDark(activity);
        BarUtils.setNavBarLightMode(activity, true);
    }
}
