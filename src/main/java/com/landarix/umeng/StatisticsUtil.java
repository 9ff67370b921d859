/*
 * Wraps the custom-event calls of MobclickAgent. The overloads take a map, parallel key and value
 * arrays, a single pair, a label, or nothing. The array and pair forms build a HashMap and send it
 * through onEventObject. enterEvent, normalEvent and printCompleteEvent have empty bodies and
 * record nothing.
 */
package com.landarix.umeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 友盟统计工具类
 */
public class StatisticsUtil {


    public static final String KEY_MACHINE = "machine";//键:机器码

    /**
     * 自定义事件统计：Map型
     */
    public static void onEvent(Context context, String eventId, Map<String, Object> map) {
        MobclickAgent.onEventObject(context, eventId, map);
    }

    /**
     * 自定义事件统计：键值对为String型的键值对，自动封装为Map型
     */
    public static void onEvent(Context context, String eventId, String[] keyArray, Object[] valueArray) {

        Map<String, Object> map = new HashMap<>();

        // The loop length comes from keyArray. A shorter valueArray throws
        // ArrayIndexOutOfBoundsException, extra values are dropped, and a duplicate key keeps its
        // last value.
        for (int i = 0; i < keyArray.length; i++) {
            map.put(keyArray[i], valueArray[i]);
        }

        MobclickAgent.onEventObject(context, eventId, map);
    }

    /**
     * 自定义事件统计：键值对为String型的键值对，自动封装为Map型
     */
    public static void onEvent(Context context, String eventId, String key, Object value) {

        Map<String, Object> map = new HashMap<>();
        map.put(key, value);

        MobclickAgent.onEventObject(context, eventId, map);
    }


    //-------------------------------------------------------------------------------自定义事件统计


    /**
     * 自定义事件统计：开启1个Label标签的统计
     */
    public static void onEvent(Context context, String eventId, String label) {

        MobclickAgent.onEvent(context, eventId, label);
    }

    /**
     * 自定义事件统计：不带Label的简单统计
     */
    public static void onEvent(Context context, String eventId) {

        MobclickAgent.onEvent(context, eventId);
    }

    // 以下方法不做任何统计

    public static void enterEvent(Context context, String eventId) {
    }

    public static void normalEvent(Context context, String eventId) {
    }

    public static void normalEvent(Context context, String eventId, String label) {
    }

    public static void normalEvent(Context context, String eventId, Map<String, String> machine) {
    }

    public static void printCompleteEvent(Context context, String eventId, String key) {
    }
}
