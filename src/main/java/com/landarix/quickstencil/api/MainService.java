/*
 * Declares the Retrofit endpoints that MainApi calls. Each returns an RxJava Observable of
 * ResultDto wrapping the payload type. Every path starts with a slash, so Retrofit resolves it
 * from the root of the host given to RetrofitKit, not below any base path.
 */
package com.landarix.quickstencil.api;

import com.landarix.basiclib.api.dto.Advert;
import com.landarix.basiclib.http.dto.ResultDto;
import com.landarix.quickstencil.api.dto.Study;
import com.landarix.quickstencil.api.dto.UpdateBean;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface MainService
{
    @GET("/newApi/banner/v1/indexBanner")
    Observable<ResultDto<Advert>> getSplashAdvertising();//获取开机广告

    @GET("/newApi/banner/v1/stationAd")
    Observable<ResultDto<Advert>> getStationAd();//获取气泡广告

    @GET("/newApi/banner/v1/carousel")
    Observable<ResultDto<List<Advert>>> getBannerList();//获取旧首页Banner

    @GET("/api-v1.0/base/quickstencil/banners")
    Observable<ResultDto<List<Advert>>> getBanners();//获取新首页Banner

    @GET("/newApi/banner/v1/quin")
    Observable<ResultDto<List<Advert>>> getQuinBannerList();//获取首页Quin专享

    /**
     * isLogin is sent as a query parameter, 1 or 0 as MainApi maps it.
     */
    @GET("/newApi/studyEarth/v3/study")
    Observable<ResultDto<Study>> getStudyList(@Query("isLogin") int isLogin);//获取实时学习内容

    @GET("/MrIn/home/v2/studyEarth")
    Observable<ResultDto<Study>> getStudyList4_8(@Query("isLogin") int isLogin);//获取实时学习内容

    /**
     * The serial number goes into the sn query parameter, and the payload is a Boolean.
     */
    @GET("/newApi/product/v1/existsSn")
    Observable<ResultDto<Boolean>> showStoreBySn(@Query("sn") String sn);//根据SN添加商店

    @GET("/newApi/user/v1/MrIn/appInfo")
    Observable<ResultDto<UpdateBean>> getAppVersion();//版本更新

    /**
     * The only POST here, and it carries no parameters.
     */
    @POST("/newQuestion/v1/addClickNumber")
    Observable<ResultDto<String>> addClickNumber();

    @GET("/pictureBook/v1/getPictureBookVersion")
    Observable<ResultDto<Integer>> getPictureBookVersion();//儿童绘本的版本

    @GET("/newApi/banner/v1/storeBanner")
    Observable<ResultDto<Advert>> getStoreImage();//获取店铺图片

}
