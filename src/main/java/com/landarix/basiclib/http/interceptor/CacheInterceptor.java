/*
 * When NetworkManager reports no network, rewrites each request so that it is answered only from
 * the HTTP cache, accepting stale entries up to a week old. Online requests pass through
 * unchanged.
 */
package com.landarix.basiclib.http.interceptor;

import com.landarix.basiclib.manager.NetworkManager;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CacheInterceptor implements Interceptor {

    /**
     * Seven days in seconds: 60 × 60 × 24 × 7 = 604800.
     */
    private static final int MAX_STALE = 60 * 60 * 24 * 7;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        boolean isConnected = NetworkManager.isNetworkAvailable();
        if (!isConnected) {
            // With onlyIfCached, OkHttp answers a cache miss with a 504 instead of going to the
            // network.
            CacheControl cacheControl = new CacheControl.Builder()
                    .onlyIfCached()
                    .maxStale(MAX_STALE, TimeUnit.SECONDS)
                    .build();
            request = request.newBuilder()
                    .cacheControl(cacheControl)
                    .build();
        }
        return chain.proceed(request);
    }
}
