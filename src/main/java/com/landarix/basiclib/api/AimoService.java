/*
 * Retrofit interface with a single GET that sends the sn query parameter to the isBanStore path
 * and emits the server's wrapped Boolean.
 */
package com.landarix.basiclib.api;

import com.landarix.basiclib.http.dto.ResultDto;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface AimoService {
	@GET("/landarix/landarixSn/isBanStore")
	Observable<ResultDto<Boolean>> isBanStore(@Query("sn") String sn);
}
