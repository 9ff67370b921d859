package com.landarix.basiclib.http.interceptor;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

/**
 * Network interceptor for the cached services. It makes every response storable, whatever the
 * server's cache headers say, so CacheInterceptor can answer from the cache when offline. With
 * max-age=0 the stored copy is never fresh, so online requests still go to the server.
 */
public class NetworkInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Response response = chain.proceed(chain.request());
        return response.newBuilder()
                .removeHeader("Pragma")
                .header("Cache-Control", "public, max-age=0")
                .build();
    }
}
