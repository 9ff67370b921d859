/*
 * Builds one AipContentCensor client and one Gson on the first getInstance call and then hands
 * that same pair to every caller, so the credentials and timeouts set here apply to each request
 * made through it.
 */
package com.landarix.graphic.baiduaip;

import com.baidu.aip.contentcensor.AipContentCensor;
import com.google.gson.Gson;

public class AipContentCensorHelper {
    private static final String TAG = "AipContentCensorHelper";
    private static AipContentCensorHelper instance;

    public static AipContentCensorHelper getInstance() {
        if (instance == null) {
            instance = new AipContentCensorHelper();
        }
        return instance;
    }

    private AipContentCensor client;
    private Gson gson;

    private AipContentCensorHelper() {
        // 初始化一个AipContentCensor
        client = new AipContentCensor(AipConstant.APPID, AipConstant.API_KEY, AipConstant.SECRET_KEY);
        // 设置网络连接参数
        client.setConnectionTimeoutInMillis(5000);
        client.setSocketTimeoutInMillis(8000);

        gson = new Gson();
    }

    public AipContentCensor getClient() {
        return client;
    }

    public Gson getGson() {
        return gson;
    }

}
