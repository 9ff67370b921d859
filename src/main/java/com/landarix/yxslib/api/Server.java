/*
 * Builds Retrofit service proxies on top of a newly configured OkHttpClient each time a service is
 * requested. Subclasses supply the base URL and decide whether request and response bodies are
 * logged. The two public getters differ only in whether a disk response cache, with its network
 * and cache interceptors, is attached. Timeouts, cache limits and the extra interceptor set are
 * protected fields read at build time, so changing them only affects services created afterwards.
 */
package com.landarix.yxslib.api;

import com.landarix.yxslib.AppContext;
import com.landarix.yxslib.api.interceptor.CacheInterceptor;
import com.landarix.yxslib.api.interceptor.NetworkInterceptor;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public abstract class Server {

    /**
     * Seconds, used for the connect, write and read timeouts alike.
     */
    private static final long DEFAULT_TIME_OUT = 30;

    /**
     * 10 MiB, the size limit of the disk response cache.
     */
    private static final long CACHE_MAX_SIZE = 10 * 1024 * 1024;

    /**
     * Seven days in seconds (604800), the staleness CacheInterceptor accepts for cached responses
     * when offline.
     */
    private static final int CACHE_MAX_STALE = 7 * 24 * 60 * 60;

    protected long mConnectTimeout;
    protected long mWriteTimeout;
    protected long mReadTimeout;
    protected int mCacheMaxStale;
    protected long mCacheMaxSize;
    /**
     * Extra application interceptors added after the logging and cache ones; a HashSet keeps no
     * fixed order among them.
     */
    protected Set<Interceptor> mInterceptorSet;

    public Server() {
        mConnectTimeout = DEFAULT_TIME_OUT;
        mWriteTimeout = DEFAULT_TIME_OUT;
        mReadTimeout = DEFAULT_TIME_OUT;
        mCacheMaxStale = CACHE_MAX_STALE;
        mCacheMaxSize = CACHE_MAX_SIZE;
        mInterceptorSet = new HashSet<>();
    }

    protected abstract boolean isLog();

    protected abstract String getBaseUrl();

    public <T> T getService(Class<T> cls) {
        return getService(cls, false);
    }

    public <T> T getCacheService(Class<T> cls) {
        return getService(cls, true);
    }

    /**
     * A new client and Retrofit instance are built on every call, so services obtained separately
     * do not share a client.
     */
    private <T> T getService(Class<T> cls, boolean withNetCache) {
        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
                .connectTimeout(mConnectTimeout, TimeUnit.SECONDS)
                .writeTimeout(mWriteTimeout, TimeUnit.SECONDS)
                .readTimeout(mReadTimeout, TimeUnit.SECONDS);
        if (isLog()) {
            okHttpClientBuilder.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY));
        }
        // The cache lives in a "response" directory under the app cache dir, so AppContext must be
        // initialised before a cached service is requested.
        if (withNetCache) {
            okHttpClientBuilder
                    .cache(new Cache(new File(AppContext.get().getCacheDir(), "response"), mCacheMaxSize))
                    .addNetworkInterceptor(new NetworkInterceptor())
                    .addInterceptor(new CacheInterceptor(mCacheMaxStale));
        }
        for (Interceptor interceptor : mInterceptorSet) {
            okHttpClientBuilder.addInterceptor(interceptor);
        }
        OkHttpClient okHttpClient = okHttpClientBuilder.build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(getBaseUrl())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .client(okHttpClient)
                .build();
        return retrofit.create(cls);
    }

}
