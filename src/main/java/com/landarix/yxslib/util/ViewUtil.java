/*
 * Keeps yxslib's click-guard name by forwarding every call to basiclib's WidgetUtil.
 */
package com.landarix.yxslib.util;

import android.view.View;

import com.landarix.basiclib.util.WidgetUtil;

public class ViewUtil {

    // 防止快速重复点击，同 WidgetUtil.antiFastClick
    public static void avoidFastClick(View view) {
        WidgetUtil.antiFastClick(view);
    }
}
