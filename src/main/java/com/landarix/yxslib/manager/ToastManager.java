/*
 * Shows one custom-layout Toast at a time through a single static instance: each show cancels the
 * current Toast, builds a new one from the layout with the given gravity and offsets, and returns
 * the layout's root view for the caller to fill in.
 */
package com.landarix.yxslib.manager;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.LayoutRes;

import com.landarix.yxslib.AppContext;

/**
 * <pre>
 *     module: Toast 管理类
 *     desc  : 能够刷新出现时间和复位的 Toast
 * </pre>
 */
public class ToastManager {
    private static Toast mToast;

    /**
     * 顶部出现
     */
    public static View showTop(@LayoutRes int layoutResId, int marginTop) {
        return show(layoutResId, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, marginTop);
    }

    /**
     * 屏幕中央出现
     */
    public static View showCenter(@LayoutRes int layoutResId) {
        return show(layoutResId, Gravity.CENTER, 0, 0);
    }

    /**
     * 底部出现
     */
    public static View showBottom(@LayoutRes int layoutResId, int marginBottom) {
        return show(layoutResId, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, marginBottom);
    }


    /**
     * 显示 Toast 的方法，你可以自定义任意属性
     */
    public static View show(@LayoutRes int layoutResId, int gravity, int x, int y) {
        // Cancelling first means a repeated call replaces the visible Toast and restarts its short
        // duration instead of queuing.
        cancel();
        Context context = AppContext.get();
        mToast = new Toast(context);
        View view = View.inflate(context, layoutResId, new LinearLayout(context));
        mToast.setView(view);
        mToast.setGravity(gravity, x, y);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
        ViewGroup tvGroup = (ViewGroup) mToast.getView();
        // The layout was inflated into a new LinearLayout, which became the Toast's view, so child
        // 0 is the layout's own root.
        return tvGroup.getChildAt(0);
    }

    /**
     * 取消 Toast
     */
    public static void cancel() {
        if (mToast != null) {
            mToast.cancel();
            mToast = null;
        }
    }
}
