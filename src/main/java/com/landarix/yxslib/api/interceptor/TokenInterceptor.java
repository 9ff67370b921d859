/*
 * Interceptor that retries a request once when the JSON body's "status" field marks the token as
 * expired. It reads the whole body into a string and asks isTokenExpire. If refreshToken returns a
 * non-empty token, it resends the request with that token under getHeaderTokenKey; otherwise it
 * calls onRefreshFailed. Because the body stream is consumed, every path past the body checks
 * returns a response rebuilt around the buffered string.
 */
package com.landarix.yxslib.api.interceptor;

import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import org.json.JSONObject;

public abstract class TokenInterceptor implements Interceptor {

    protected abstract boolean isTokenExpire(int code);

    protected abstract String refreshToken(String oldToken);

    protected abstract String getHeaderTokenKey();

    protected abstract void onRefreshFailed();

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        return proceed(chain, request, 0);
    }

    private Response proceed(Chain chain, Request request, int tryCount) throws IOException {
        Response originResponse = chain.proceed(request);
        Response response = originResponse.newBuilder().build();
        // Responses that cannot carry a body, such as replies to HEAD or a 204, are returned
        // without inspection.
        if (!HttpHeaders.hasBody(response)) return originResponse;

        ResponseBody responseBody = response.body();
        if (responseBody == null) return originResponse;
        String body = responseBody.string();
        // Only the first attempt checks the status; the retried call (tryCount 1) is returned as
        // is, so at most one refresh happens per request.
        if (tryCount == 0) {
            // Stays -1 when the body is not JSON or lacks an integer "status", and that value is
            // still passed to isTokenExpire.
            int errorCode = -1;
            try {
                errorCode = new JSONObject(body).getInt("status");
            } catch (Exception e) {
                // ignore
            }
            if (isTokenExpire(errorCode)) {
                String newToken = refreshToken(request.header(getHeaderTokenKey()));
                if (!TextUtils.isEmpty(newToken)) {
                    Request.Builder builder = request.newBuilder();
                    builder.header(getHeaderTokenKey(), "Bearer" + newToken);
                    return proceed(chain, builder.build(), tryCount + 1);
                } else {
                    onRefreshFailed();
                }
            }
        }

        return originResponse.newBuilder().body(ResponseBody.create(responseBody.contentType(), body)).build();
    }

}
