/*
 * Reads each response body and looks for a JSON status of 5005. On the first attempt only, it
 * refreshes the login token through a synchronized singleton and replays the request once with the
 * new Authorization header. If the refresh ends with tokens cleared, it opens the login screen and
 * clears saved device and printer state. Reading the body consumes it, so every response with a
 * body is rebuilt from the text that was read. Token state lives in the "User" SharedPreferences,
 * the same store UniRequestInterceptor reads.
 */
package com.landarix.basiclib.http.interceptor;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.landarix.basiclib.api.CommonService;
import com.landarix.basiclib.api.dto.RefreshToken;
import com.landarix.basiclib.http.RetrofitKit;
import com.landarix.basiclib.http.ServerRepository;
import com.landarix.basiclib.http.dto.ResultDto;
import com.landarix.basiclib.util.SaveMyConnectedDeviceManager;
import com.landarix.yxslib.AppContext;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import org.json.JSONObject;

public class TokenInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // Retry count starts at 0, so the first response may trigger a refresh.
        return proceed(chain, request, 0);
    }

    /**
     * The replay passes retryCount 1, so a second 5005 is returned as is and no further refresh is
     * attempted.
     */
    private Response proceed(Chain chain, Request request, int retryCount) throws IOException {
        Response response = chain.proceed(request).newBuilder().build();
        if (HttpHeaders.hasBody(response)) {
            ResponseBody body = response.body();
            if (body != null) {
                // string() consumes the body stream, which can be read only once, so the body is
                // recreated from this text below.
                String newBody = body.string();
                if (retryCount == 0) {
                    int status = -1;
                    // A non-JSON body or a missing status leaves status at -1, so no refresh
                    // happens.
                    try {
                        JSONObject json = new JSONObject(newBody);
                        status = json.getInt("status");
                    } catch (Exception e) {}
                    if (status == 5005) {
                        TokenApiServiceInstance t = TokenApiServiceInstance.getInstance();
                        // Passes the header this request was actually sent with, so refreshToken
                        // can tell whether another thread already refreshed the token.
                        int r = t.refreshToken(request.header("Authorization"));
                        if (r == TokenApiServiceInstance.TOKEN_REFRESH_RESULT_OK) {
                            Request.Builder b = request.newBuilder();
                            // Uses the same "Bearer" + token form, with no space, that
                            // refreshToken compares against and UniRequestInterceptor sends.
                            b.header("Authorization", "Bearer" +
                                    TokenApiServiceInstance.getInstance().getCurrentToken());
                            return proceed(chain, b.build(), retryCount + 1);
                        } else if (r == TokenApiServiceInstance.TOKEN_REFRESH_RESULT_TOKEN_CLEARED) {
                            // After navigation and cleanup, the original 5005 response is still
                            // returned below. A CANCEL result falls through here with no action.
                            ARouter.getInstance().build("/Login/Home").withBoolean("show_token_expire", true).navigation();
                            SaveMyConnectedDeviceManager.INSTANCE.clearAll();
                            AppContext.get().getSharedPreferences("Printer", Context.MODE_PRIVATE).edit()
                                    .putString("LastMAC", "").apply();
                        }
                    }
                }

                // Rebuilt body, with the original content type, replacing the one consumed above.
                ResponseBody b = ResponseBody.create(body.contentType(), newBody);
                return response.newBuilder().body(b).build();
            }
        }
        return response;
    }

    /**
     * Lazily created singleton using double-checked locking on a volatile field, so all requests
     * share one refresh lock and one current token.
     */
    private static class TokenApiServiceInstance {
        public static final int TOKEN_REFRESH_RESULT_OK = 0;
        public static final int TOKEN_REFRESH_RESULT_CANCEL = 1;
        public static final int TOKEN_REFRESH_RESULT_TOKEN_CLEARED = 2;

        public static TokenApiServiceInstance getInstance() {
            if (sInstance == null) {
                synchronized (TokenApiServiceInstance.class) {
                    if (sInstance == null) {
                        sInstance = new TokenApiServiceInstance();
                    }
                }
            }
            return sInstance;
        }

        private volatile static TokenApiServiceInstance sInstance;

        private CommonService mService;

        /**
         * Synchronized so concurrent 5005 responses refresh one at a time. A later caller finds
         * that the stored token no longer matches its request header and gets OK without a network
         * call. An empty stored token gives CANCEL.
         */
        public synchronized int refreshToken(String requestToken) {
            SharedPreferences sp = AppContext.get().getSharedPreferences("User", Context.MODE_PRIVATE);
            String myToken = sp.getString("Token", null);

            if (TextUtils.isEmpty(myToken)) {
                return TOKEN_REFRESH_RESULT_CANCEL;
            } else if (!TextUtils.equals(requestToken, "Bearer" + myToken)) {
                // 说明在上次token请求过程中已经刷新过了，则把新token给当前请求使用
                return TOKEN_REFRESH_RESULT_OK;
            }

            // 走到这里就说当前的token还是与服务器上保持一致，则向服务器请求刷新token

            String refreshToken = sp.getString("RefreshToken", null);
            // Both tokens are removed before the network call. While the refresh runs,
            // UniRequestInterceptor sends no Authorization header, and every failure path returns
            // with the tokens still removed.
            sp.edit().remove("Token").remove("RefreshToken").commit();

            if (TextUtils.isEmpty(myToken) || TextUtils.isEmpty(refreshToken)) {
                mCurrentToken = null;
                return TOKEN_REFRESH_RESULT_TOKEN_CLEARED;
            }

            if (mService == null) {
                // The service is created on the first refresh and reused after that.
                mService = RetrofitKit.getService(ServerRepository.HOST, CommonService.class);
            }

            // blockingFirst waits on the calling OkHttp thread for the result, and an error from
            // the call is rethrown from here.
            ResultDto<RefreshToken> refresh = mService.refreshToken(myToken, refreshToken).blockingFirst();
            if (refresh != null && refresh.getData() != null) {
                String token = refresh.getData().token;
                String resTk = refresh.getData().refreshToken;

                // commit writes synchronously, so other requests see the new token as soon as OK
                // is returned.
                sp.edit().putString("Token", token)
                        .putString("RefreshToken", resTk)
                        .commit();

                mCurrentToken = token;
                return TOKEN_REFRESH_RESULT_OK;
            }

            mCurrentToken = null;
            return TOKEN_REFRESH_RESULT_TOKEN_CLEARED;
        }

        /**
         * Volatile because the interceptor reads it outside the refreshToken lock.
         */
        private volatile String mCurrentToken;

        public String getCurrentToken() {
            return mCurrentToken;
        }
    }
}
