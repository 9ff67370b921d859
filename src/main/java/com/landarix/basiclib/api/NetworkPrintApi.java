/*
 * Uploads print data to a cloud print endpoint as a multipart form, through a Retrofit service
 * built over an OkHttp client with 30-second connect, read and write timeouts. The constructor
 * builds the client and the service once. Each enqueue method then assembles a form with the parts
 * file, mac and num and sends it, either as an RxJava stream handed to RetrofitKit or as a plain
 * Retrofit call. A static cancel flag, shared by every instance, is checked by an interceptor on
 * each request, and enqueuePrintTask clears it before sending.
 */
package com.landarix.basiclib.api;

import android.util.Log;

import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.http.RetrofitKit;
import com.landarix.basiclib.http.dto.ResultDto;
import com.landarix.basiclib.http.interceptor.TokenInterceptor;
import com.landarix.basiclib.http.interceptor.UniRequestInterceptor;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class NetworkPrintApi {

    private static final int TIME_OUT = 30;

    private OkHttpClient mHttpClient;
    private NetworkPrintService mService;

    /**
     * Static, so setting it affects requests made by every NetworkPrintApi instance; it stays set
     * until enqueuePrintTask or setNetworkPrintCancel clears it.
     */
    private static boolean IS_CANCEL = false;

    public static void setNetworkPrintCancel(boolean isCancel) {
        IS_CANCEL = isCancel;
    }

    public static boolean isIsCancel() {
        return IS_CANCEL;
    }

    /**
     * Stops the dispatcher threads of the client built by the most recent getService call only,
     * because each call to getService overwrites mHttpClient.
     */
    public void shutdownNow() {
        if (mHttpClient != null) {
            mHttpClient.dispatcher().executorService().shutdownNow();
        }
    }

    public NetworkPrintApi() {
        mService = getService("http://cloudprint.example:8122/", NetworkPrintService.class);
    }

    public <T> T getService(String baseUrl, Class<T> cls) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS);
        // Application interceptors run in the order they are added, so these two see each request
        // before the cancel check below.
        builder.addInterceptor(new UniRequestInterceptor())
                .addInterceptor(new TokenInterceptor());

        // When the cancel flag is set, marks the current call cancelled before handing the request
        // on down the chain.
        builder.addInterceptor(chain -> {
            if (IS_CANCEL) {
                chain.call().cancel();
            }
            return chain.proceed(chain.request());
        });
        mHttpClient = builder.build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(mHttpClient)
                .build();
        return retrofit.create(cls);
    }

    public Disposable enqueuePrintTask(byte[] data, String mac, int num, ApiCallback<String> apiCallback) {
        // Cleared first so that a cancel left over from an earlier task does not affect this one.
        setNetworkPrintCancel(false);
        MultipartBody.Builder requestbody = new MultipartBody.Builder();
        requestbody.setType(MultipartBody.FORM);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), data);
        requestbody.addFormDataPart("file", "print_data", requestBody);

        // mac must be non-null; colons are stripped, so AA:BB:CC:DD:EE:FF is sent as AABBCCDDEEFF.
        mac = mac.replaceAll(":", "");
        Log.w(this.getClass().getSimpleName(), "enqueuePrintTask: mac:" + mac);
        requestbody.addFormDataPart("mac", mac);
        requestbody.addFormDataPart("num", num + "");

        Observable<ResultDto<String>> observable = mService.enqueuePrintTask(requestbody.build());

        return RetrofitKit.subscribeReturnDisposable(observable, apiCallback);

    }

    /**
     * Sends the same form as enqueuePrintTask, but passes mac unchanged and leaves the cancel flag
     * as it is. The reply arrives through the given Retrofit callback, and the caller can cancel
     * the returned call.
     */
    public retrofit2.Call<Object> enqueuePrintTaskCall(byte[] data, String mac, int num, retrofit2.Callback<Object> rspCallback) {
        MultipartBody.Builder requestbody = new MultipartBody.Builder();
        requestbody.setType(MultipartBody.FORM);

        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), data);
        requestbody.addFormDataPart("file", "print_data", requestBody);

        requestbody.addFormDataPart("mac", mac);
        requestbody.addFormDataPart("num", num + "");

        retrofit2.Call<Object> call = mService.enqueuePrintTaskCall(requestbody.build());
        call.enqueue(rspCallback);
        return call;

    }

}
