/*
 * Adds fixed headers to each outgoing request: platform, user agent, app version name, a constant
 * label and the lowercased region. It also adds an Authorization header when the "User"
 * preferences hold a token. header() replaces any earlier value with the same name instead of
 * adding a second one.
 */
package com.landarix.basiclib.http.interceptor;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.blankj.utilcode.util.AppUtils;
import com.landarix.basiclib.util.DeviceUtil;
import com.landarix.basiclib.util.LocaleUtil;
import com.landarix.yxslib.AppContext;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class UniRequestInterceptor implements Interceptor {

    public static final String VERSION_NAME = "versionName";
    public static final String VERSION_CODE = "versionCode";

    public static final String OS = "device";
    public static final String UA = "ua";
    public static final String LANG = "lang";

    public static final String AUTH = "Authorization";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();

        Request.Builder builder = request.newBuilder();
        builder.header(OS, "android");
        builder.header(UA, DeviceUtil.UA);
        builder.header(VERSION_CODE, AppUtils.getAppVersionName());
        builder.header(VERSION_NAME, "MrIn");
        builder.header(LANG, LocaleUtil.getRegion().toLowerCase());

        SharedPreferences sp = AppContext.get().getSharedPreferences("User", Context.MODE_PRIVATE);
        String token = sp.getString("Token", null);
        // A missing or empty token sends the request without Authorization, which also happens
        // while TokenInterceptor has removed the token during a refresh.
        if (!TextUtils.isEmpty(token)) {
            // No space after "Bearer". TokenInterceptor compares against exactly this form.
            builder.header(AUTH, "Bearer" + token);
        }

        request = builder.build();
        return chain.proceed(request);
    }
}
