/*
 * Application interceptor that stamps every request with device, Android ID, version and language
 * headers, plus an Authorization header when the subclass has a token. Subclasses supply the
 * token, language and version name. The Android ID comes from secure settings, and "versionCode"
 * is filled from the package manager. Using header() replaces any same-named header already on the
 * request rather than adding a second one.
 */
package com.landarix.yxslib.api.interceptor;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.landarix.yxslib.AppContext;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public abstract class HeadersInterceptor implements Interceptor {

    private static final String AUTH = "Authorization";
    private static final String OS = "device";
    private static final String UA = "ua";
    private static final String VERSION_CODE = "versionCode";
    private static final String VERSION_NAME = "versionName";
    private static final String LANG = "lang";

    protected abstract String getToken();

    protected abstract String getLanguage();

    protected abstract String getVersionName();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder requestBuilder = request
                .newBuilder()
                .header(OS, "android")
                .header(UA, getAndroidId())
                .header(VERSION_CODE, getVersionCode())
                .header(VERSION_NAME, getVersionName())
                .header(LANG, getLanguage());
        String token = getToken();
        // A null or empty token leaves Authorization off; otherwise the value is "Bearer" directly
        // followed by the token.
        if (!TextUtils.isEmpty(token)) {
            requestBuilder.header(AUTH, "Bearer" + token);
        }
        request = requestBuilder.build();
        return chain.proceed(request);
    }

    /**
     * Lets callers refer to the same Authorization header name used here.
     */
    public static String getTokenKey() {
        return AUTH;
    }

    private String getAndroidId() {
        String ANDROID_ID = "android_id";
        String android_id = Settings.Secure.getString(AppContext.get().getContentResolver(), ANDROID_ID);
        return android_id == null ? "" : android_id;
    }

    /**
     * Returns this app's own package versionName, or "" when the package info cannot be found.
     */
    private static String getVersionCode() {
        String versionName = "";
        Context ctx = AppContext.get();
        String pkName = ctx.getPackageName();
        try {
            PackageInfo pi = ctx.getPackageManager().getPackageInfo(pkName, 0);
            versionName = pi == null ? versionName : pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

}
