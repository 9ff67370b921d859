/*
 * Retrofit interface declaring three GET endpoints, each taking only query parameters and
 * returning an RxJava Observable of a ResultDto wrapper. ProductApi is the caller that subscribes
 * to them.
 */
package com.landarix.print.api.product;

import com.landarix.basiclib.http.dto.ResultDto;
import com.landarix.print.api.product.dto.FirmwareInfo;
import com.landarix.print.api.product.dto.UpgradeFirmwareInfo;

import io.reactivex.Observable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface ProductService {
    @GET("/newApi/product/v1/firmwareInfo")
    Observable<ResultDto<FirmwareInfo>> getFirmwareInfo(@Query("sn") String sn, @Query("firmwareVersion") String firmwareVersion);

    /**
     * Without a leading slash, Retrofit resolves this path relative to the base URL's path; the
     * other two paths, with a slash, resolve from the host root.
     */
    @GET("newApi/product/v1/useSn")
    Observable<ResultDto<Boolean>> getQ028Usable(@Query("sn") String sn);

    @GET("/api-v1.0/base/quickstencil/findLastFirmwareVersion")
    Observable<ResultDto<UpgradeFirmwareInfo>> getUploadFirmwareInfo(@Query("mac") String mac, @Query("model") String model,
                                                                     @Query("sn") String sn, @Query("version") String version);
}
