package com.landarix.graphic.baiduaip;

/**
 * These values are read once, when AipContentCensorHelper builds its client.
 */
public class AipConstant {

    /** Android 应用 Id */
    public static final String APPID = "YOUR_APP_ID";
    /** Android 应用 Key */
    public static final String API_KEY = "YOUR_API_KEY";
    /** Android 应用密钥 */
    public static final String SECRET_KEY = "YOUR_SECRET_KEY";
}
