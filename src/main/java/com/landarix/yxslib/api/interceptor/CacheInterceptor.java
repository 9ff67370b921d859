/*
 * Application interceptor that rewrites the request to be answered only from the OkHttp cache,
 * accepting entries up to mMaxStale seconds stale, whenever NetworkUtil reports no network. With a
 * network the request passes through unchanged.
 */
package com.landarix.yxslib.api.interceptor;

import com.landarix.yxslib.util.NetworkUtil;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class CacheInterceptor implements Interceptor {

    private int mMaxStale;

    public CacheInterceptor(int maxStale) {
        mMaxStale = maxStale;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // When offline with no usable entry, OkHttp answers an onlyIfCached request with a 504
        // response instead of going to the network.
        if (!NetworkUtil.isNetworkAvailable()) {
            CacheControl cacheControl = new CacheControl.Builder()
                    .onlyIfCached()
                    .maxStale(mMaxStale, TimeUnit.SECONDS)
                    .build();
            request = request.newBuilder().cacheControl(cacheControl).build();
        }
        return chain.proceed(request);
    }

}
