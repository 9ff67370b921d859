/*
 * Declares the print upload twice over the same POST path: one method returns an RxJava Observable
 * of ResultDto, and the other returns a plain Retrofit call with an untyped body.
 */
package com.landarix.basiclib.api;

import com.landarix.basiclib.http.dto.ResultDto;

import io.reactivex.Observable;

import okhttp3.MultipartBody;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface NetworkPrintService {

    @POST("/api/netty/msg")
    Observable<ResultDto<String>> enqueuePrintTask(@Body MultipartBody multipartBody);

    @POST("/api/netty/msg")
    retrofit2.Call<Object> enqueuePrintTaskCall(@Body MultipartBody multipartBody);

}
