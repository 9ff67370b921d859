/*
 * Wraps MainService so that callers get results through ApiCallback instead of handling
 * Observables. The constructor builds two service instances for the same host; the second one gets
 * an extra true flag in the call to RetrofitKit. Each method picks one of the two instances,
 * starts the request with RetrofitKit.subscribe and leaves it to that call to deliver the outcome
 * to the callback. The banner list, the Quin banner list and both study lists go through the
 * second instance, and every other call uses the first.
 */
package com.landarix.quickstencil.api;

import com.landarix.basiclib.api.dto.Advert;
import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.http.RetrofitKit;
import com.landarix.basiclib.http.ServerRepository;
import com.landarix.quickstencil.api.dto.Study;
import com.landarix.quickstencil.api.dto.UpdateBean;

import java.util.List;

public class MainApi
{
    private MainService mService;
    private MainService mCacheService;

    public MainApi()
    {
        mService = RetrofitKit.getService(ServerRepository.HOST, MainService.class);
        // Same host and interface as mService; only the third argument differs. The methods below
        // choose between the two instances per call.
        mCacheService = RetrofitKit.getService(ServerRepository.HOST, MainService.class, true);
    }

    public void getSplashAdvertising(ApiCallback<Advert> callback)
    {
        RetrofitKit.subscribe(mService.getSplashAdvertising(), callback);
    }

    //获取气泡广告
    public void getStationAd(ApiCallback<Advert> callback)
    {
        RetrofitKit.subscribe(mService.getStationAd(), callback);
    }

    //获取首页Banner
    public void getBannerList(ApiCallback<List<Advert>> callback)
    {
        RetrofitKit.subscribe(mCacheService.getBannerList(), callback);
    }

    //获取首页Quin专享
    public void getQuinBannerList(ApiCallback<List<Advert>> callback)
    {
        RetrofitKit.subscribe(mCacheService.getQuinBannerList(), callback);
    }

    //获取实时学习内容
    public void getStudyList(boolean isLogin,ApiCallback<Study> callback)
    {
        // The endpoint takes the login state as an integer query value: true becomes 1 and false
        // becomes 0.
        RetrofitKit.subscribe(mCacheService.getStudyList(isLogin?1:0), callback);
    }

    public void getStudyList4_8(boolean isLogin,ApiCallback<Study> callback)
    {
        // Same 1/0 mapping as getStudyList, sent to a different endpoint on the same second
        // instance.
        RetrofitKit.subscribe(mCacheService.getStudyList4_8(isLogin?1:0), callback);
    }

    //根据SN添加商店
    public void showStoreBySn(String sn,ApiCallback<Boolean> callback)
    {
        RetrofitKit.subscribe(mService.showStoreBySn(sn), callback);
    }

    //版本更新
    public void getAppVersion(ApiCallback<UpdateBean> callback)
    {
        RetrofitKit.subscribe(mService.getAppVersion(), callback);
    }

    //添加点赞数
    public void addClickNumber(ApiCallback<String> callback)
    {
        // Sends a POST with no parameters, and the callback receives a String payload.
        RetrofitKit.subscribe(mService.addClickNumber(), callback);
    }

    /**儿童绘本的版本**/
    public void getPictureBookVersion(ApiCallback<Integer> callback)
    {
        RetrofitKit.subscribe(mService.getPictureBookVersion(), callback);
    }

    /**获取店铺的图片**/
    public void getStoreImage(ApiCallback<Advert> callback)
    {
        RetrofitKit.subscribe(mService.getStoreImage(), callback);
    }

    /**新Banner图**/
    //获取首页Banner
    public void getBanners(ApiCallback<List<Advert>> callback)
    {
        // Unlike getBannerList, this call goes through mService rather than mCacheService.
        RetrofitKit.subscribe(mService.getBanners(), callback);
    }


}
