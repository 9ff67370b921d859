/*
 * Builds Retrofit service proxies and routes RxJava responses to ApiCallback on the main thread.
 * getService sets 30-second timeouts, optionally a disk cache in the app cache directory with its
 * two cache interceptors, and always adds the request and token interceptors. The subscribe
 * helpers run requests on the io scheduler, sort each result by its UniStatus code into onSuccess,
 * a toast, or onFailed, and end every branch with onFinish.
 */
package com.landarix.basiclib.http;

import com.landarix.basiclib.http.dto.ResultDto;
import com.landarix.basiclib.http.dto.ResultPagerDto;
import com.landarix.basiclib.http.interceptor.CacheInterceptor;
import com.landarix.basiclib.http.interceptor.NetworkInterceptor;
import com.landarix.basiclib.http.interceptor.TokenInterceptor;
import com.landarix.basiclib.http.interceptor.UniRequestInterceptor;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.yxslib.AppContext;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitKit {
    private static final int TIME_OUT = 30;
    /**
     * 10 * 1024 * 1024 = 10,485,760 bytes, the disk cache limit.
     */
    private static final long CACHE_MAX_SIZE = 10 * 1024 * 1024;

    public static <T> T getService(String baseUrl, final Class<T> service) {
        return getService(baseUrl, service, false);
    }

    /**
     * Each call builds its own OkHttpClient and Retrofit, so separately obtained services share no
     * client or connection pool.
     */
    public static <T> T getService(String baseUrl, final Class<T> service, boolean isNeedCache) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS);
        // Application interceptors run in the order added, so CacheInterceptor precedes
        // UniRequestInterceptor and TokenInterceptor; the network interceptor runs only for
        // requests that reach the network, not for cache hits.
        if (isNeedCache) {
            // AppContext.get() must already be set up here, since the cache directory comes from
            // it.
            httpClient.cache(new Cache(new File(AppContext.get().getCacheDir(), "response"), CACHE_MAX_SIZE))
                    .addNetworkInterceptor(new NetworkInterceptor())
                    .addInterceptor(new CacheInterceptor());
        }
        httpClient.addInterceptor(new UniRequestInterceptor())
                .addInterceptor(new TokenInterceptor());
        OkHttpClient client = httpClient.build();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
        // Retrofit rejects a baseUrl that does not end in '/'.
        return retrofit.create(service);
    }

    /**
     * Returns nothing, so the subscription runs to completion; subscribeReturnDisposable allows
     * cancelling instead.
     */
    public static <T> void subscribe(Observable<ResultDto<T>> observable, final ApiCallback<T> callback) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dto -> {
                        if (callback != null) {
                            // SUCCESS (2000) and AIMO_SUCCESS (0) both deliver getData();
                            // SHOW_ERROR_MESSAGE toasts the server message, empty text when null,
                            // and skips onFailed; every other status goes to onFailed with its
                            // code and message.
                            switch (dto.getStatus()) {
                                case UniStatus.SUCCESS:
                                case UniStatus.AIMO_SUCCESS:
                                    callback.onSuccess(dto.getData());
                                    callback.onFinish(true);
                                    break;
                                case UniStatus.SHOW_ERROR_MESSAGE:
                                    ToastUtil.toastCenter(dto.getMsg() == null ? "" : dto.getMsg());
                                    callback.onFinish(false);
                                    break;
                                default:
                                    callback.onFailed(dto.getStatus(), dto.getMsg());
                                    callback.onFinish(false);
                                    break;
                            }
                        }
                    }, throwable -> {
                        // Errors from the observable, such as network failures, reach onException
                        // rather than onFailed.
                        if (callback != null) {
                            callback.onException(throwable);
                            callback.onFinish(false);
                        }
                    });
    }

    /**
     * Unlike subscribe, hands the whole page DTO to onSuccess, counts only SUCCESS as success so
     * AIMO_SUCCESS goes to onFailed, and for SHOW_ERROR_MESSAGE calls onFailed after the toast.
     */
    public static <T> void subscribePager(Observable<ResultPagerDto<T>> observable, final ApiCallback<ResultPagerDto<T>> callback) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dto -> {
                    if (callback != null) {
                        switch (dto.getStatus()) {
                            case UniStatus.SUCCESS:
                                callback.onSuccess(dto);
                                callback.onFinish(true);
                                break;
                            case UniStatus.SHOW_ERROR_MESSAGE:
                                ToastUtil.toastCenter(dto.getMsg() == null ? "" : dto.getMsg());
                                callback.onFailed(dto.getStatus(), dto.getMsg());
                                callback.onFinish(false);
                                break;
                            default:
                                callback.onFailed(dto.getStatus(), dto.getMsg());
                                callback.onFinish(false);
                                break;
                        }
                    }
                }, throwable -> {
                    if (callback != null) {
                        callback.onException(throwable);
                        callback.onFinish(false);
                    }
                });
    }

    /**
     * Same status routing as subscribe, but returns the Disposable; once the caller disposes it,
     * no further callbacks arrive.
     */
    public static <T> Disposable subscribeReturnDisposable(Observable<ResultDto<T>> observable, final ApiCallback<T> callback) {
        return observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(dto -> {
                    if (callback != null) {
                        switch (dto.getStatus()) {
                            case UniStatus.SUCCESS:
                            case UniStatus.AIMO_SUCCESS:
                                callback.onSuccess(dto.getData());
                                callback.onFinish(true);
                                break;
                            case UniStatus.SHOW_ERROR_MESSAGE:
                                ToastUtil.toastCenter(dto.getMsg() == null ? "" : dto.getMsg());
                                callback.onFinish(false);
                                break;
                            default:
                                callback.onFailed(dto.getStatus(), dto.getMsg());
                                callback.onFinish(false);
                                break;
                        }
                    }
                }, throwable -> {
                    if (callback != null) {
                        callback.onException(throwable);
                        callback.onFinish(false);
                    }
                });
    }
}
