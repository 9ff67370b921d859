/*
 * Holds the API base host and can switch it to a backup. init reads API_HOST from the app's
 * manifest meta-data and, when the network is connected and HOST is a suffix of the default
 * primary URL, probes it on a new thread. doNetworkCheck sets HOST to SECOND_HOST and raises
 * isUseSecondHos on a non-200 reply or a failed connection.
 */
package com.landarix.basiclib.http;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.blankj.utilcode.util.AppUtils;
import com.landarix.basiclib.manager.NetworkManager;
import com.landarix.basiclib.util.DeviceUtil;
import com.landarix.basiclib.util.LocaleUtil;

import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ServerRepository {
    public static final String API_VERSION = "v1";
    public static String HOST = "https://api.primary-host.example/";
    public static String SECOND_HOST = "https://api.backup-host.example/";
    /**
     * Changed together with HOST in doNetworkCheck; getWebName reads it.
     */
    public static boolean isUseSecondHos = false;

    public static void init(Context context) {
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // The default argument keeps the built-in primary host when API_HOST is absent.
            HOST = applicationInfo.metaData.getString("API_HOST", HOST);
            // 仅在使用默认主域名时检测其可用性
            if (new NetworkManager(context).isConnectedNetwork() && "https://api.primary-host.example/".endsWith(HOST)) {
                // The probe runs off the calling thread, so HOST can change after init returns and
                // earlier readers still see the primary host.
                new Thread() {
                    @Override
                    public void run() {
                        doNetworkCheck(HOST + "newApi/user/v1/getTime");
                    }
                }.start();
            }

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    public static void doNetworkCheck(String url) {
        try {
            URL urlApi = new URL(url);
            HttpURLConnection conn = (HttpURLConnection) urlApi.openConnection();
            conn.setConnectTimeout(5000);
            conn.setRequestMethod("GET");
            conn.setRequestProperty("device", "android");
            conn.setRequestProperty("ua", DeviceUtil.UA);
            conn.setRequestProperty("versionCode", AppUtils.getAppVersionName());
            conn.setRequestProperty("versionName", "MrIn");
            conn.setRequestProperty("lang", LocaleUtil.getRegion().toLowerCase());
            try {
                if (conn.getResponseCode() != 200) {
                    HOST = SECOND_HOST;
                    isUseSecondHos = true;
                }
            } catch (ConnectException connectException) {
                HOST = SECOND_HOST;
                isUseSecondHos = true;
                connectException.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the domain matching whichever host is active.
     */
    public static String getWebName() {
        return isUseSecondHos ? "backup-host.example" : "primary-host.example";
    }
}
