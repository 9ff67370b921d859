// Stand-in for the Umeng common SDK configuration (com.umeng.commonsdk.UMConfigure, not served):
// keeps the settings the app passes in and connects to nothing.
package com.umeng.commonsdk;

import android.content.Context;
import android.util.Log;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    static final String TAG = "UMConfigure";

    static volatile boolean logEnabled;
    static volatile boolean policyGranted;
    static volatile String appKey;
    static volatile String channel;

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void submitPolicyGrantResult(Context context, boolean granted) {
        policyGranted = granted;
    }

    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
    }

    public static void init(Context context, String key, String channelName, int deviceType, String pushSecret) {
        appKey = key;
        channel = channelName;
        if (logEnabled) {
            Log.d(TAG, "init appKey=" + key + " channel=" + channelName + " deviceType=" + deviceType
                    + " policyGranted=" + policyGranted);
        }
    }

    /**
     * Whether events are logged; used by MobclickAgent.
     */
    public static boolean isLogEnabled() {
        return logEnabled;
    }
}
