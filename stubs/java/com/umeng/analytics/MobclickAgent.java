// Stand-in for the Umeng analytics SDK (com.umeng.analytics.MobclickAgent, not served): sends
// nothing; each event is written to the Android log when UMConfigure.setLogEnabled(true) was set.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public enum PageMode {
        AUTO, MANUAL
    }

    private static volatile PageMode pageMode = PageMode.AUTO;

    public static void setPageCollectionMode(PageMode mode) {
        pageMode = mode;
    }

    public static void onEvent(Context context, String eventId) {
        log(eventId, null);
    }

    public static void onEvent(Context context, String eventId, String label) {
        log(eventId, label);
    }

    public static void onEventObject(Context context, String eventId, Map<String, Object> map) {
        log(eventId, map);
    }

    private static void log(String eventId, Object attributes) {
        if (UMConfigure.isLogEnabled()) {
            Log.d(TAG, "event " + eventId + (attributes == null ? "" : " " + attributes) + " (page mode " + pageMode + ")");
        }
    }
}
