/*
 * Gives callers a callback style over the label material endpoints. The constructor builds one
 * LabelService proxy against ServerRepository.HOST. Each method asks that proxy for an Observable
 * and hands it to RetrofitKit along with the caller's ApiCallback. Plain list calls go through
 * subscribe with a ResultDto. Paged calls for frames, stickers and templates go through
 * subscribePager with a ResultPagerDto and a fixed page size of 60.
 */
package com.landarix.label.api;

import com.landarix.basiclib.api.dto.label.editor.frame.LabelFrameGroupInfo;
import com.landarix.basiclib.api.dto.label.editor.frame.LabelFrameInfo;
import com.landarix.basiclib.api.dto.label.editor.sticker.LabelImageGroupInfo;
import com.landarix.basiclib.api.dto.label.editor.sticker.LabelImageInfo;
import com.landarix.basiclib.api.dto.label.template.LabelModel;
import com.landarix.basiclib.api.dto.label.template.LabelTemplateTypeInfo;
import com.landarix.basiclib.db.table.FontMaterial;
import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.http.RetrofitKit;
import com.landarix.basiclib.http.ServerRepository;
import com.landarix.basiclib.http.dto.ResultDto;
import com.landarix.basiclib.http.dto.ResultPagerDto;

import io.reactivex.Observable;

import java.util.List;

public class LabelApi {

    private LabelService mService;

    /**
     * This runs once per LabelApi, so every method of an instance shares this proxy. Creating many
     * instances requests the service each time.
     */
    public LabelApi() {
        mService = RetrofitKit.getService(ServerRepository.HOST, LabelService.class);
    }

    /**
     * 所有标签框分组
     */
    public void getAllLabelFrame(ApiCallback<List<LabelFrameGroupInfo>>callback){
        Observable<ResultDto<List<LabelFrameGroupInfo>>> observable = mService.getAllLabelFrame();
        RetrofitKit.subscribe(observable,callback);
    }

    /**
     * 根据分组ID 获取对应的标签框
     */
    public void getFrameByGroupId(long groundId, int pager, ApiCallback<ResultPagerDto<List<LabelFrameInfo>>>callback){
        // The page size is fixed at 60, and the caller's page number goes out unchanged as
        // pageNum, so the caller must use whatever page base the server counts from.
        int pageSize=60;
        Observable<ResultPagerDto<List<LabelFrameInfo>>> observable = mService.getFrameByGroupId(groundId,pager,pageSize);
        RetrofitKit.subscribePager(observable,callback);
    }

    //=====================贴纸=====================

    /**
     * 所有贴纸分组
     */
    public void getAllLabelSticker(ApiCallback<List<LabelImageGroupInfo>>callback){
        Observable<ResultDto<List<LabelImageGroupInfo>>> observable = mService.getAllLabelEmotionTypeList();
        RetrofitKit.subscribe(observable,callback);
    }

    /**
     * 根据分组ID 获取对应的贴纸
     */
    public void getEmotionByGroupId(long groundId, int pager, ApiCallback<ResultPagerDto<List<LabelImageInfo>>>callback){
        // The group id is sent under the gid query key rather than groupId, as declared in
        // LabelService.
        int pageSize=60;
        Observable<ResultPagerDto<List<LabelImageInfo>>> observable = mService.getEmotionByGroupId(groundId,pager,pageSize);
        RetrofitKit.subscribePager(observable,callback);
    }

    /**
     * 字体列表
     */
    public void getTypefaceList(ApiCallback<List<FontMaterial>>callback){
        Observable<ResultDto<List<FontMaterial>>> observable = mService.getTypefaceList();
        RetrofitKit.subscribe(observable,callback);
    }

    //===============模板================

    /**
     * 获取所有模板分组类型
     */
    public void getAllLabelTemplateTypeList(String productNum, ApiCallback<List<LabelTemplateTypeInfo>>callback){
        Observable<ResultDto<List<LabelTemplateTypeInfo>>> observable =
                mService.getAllLabelTemplateTypeList(productNum);
        RetrofitKit.subscribe(observable,callback);
    }

    /**
     * Unlike getAllLabelTemplateTypeList, this hits the /MrIn/endPoint group path, and the
     * productName argument travels under the productNum query key.
     */
    public void getAllLabelTemplateTypeListNew(String productName, ApiCallback<List<LabelTemplateTypeInfo>>callback){
        Observable<ResultDto<List<LabelTemplateTypeInfo>>> observable =
                mService.getAllLabelTemplateTypeListNew(productName);
        RetrofitKit.subscribe(observable,callback);
    }
    /**
     * 根据分组ID获取模板
     */
    public void getTemplateByGroundId(long groundId, int pager, ApiCallback<ResultPagerDto<List<LabelModel>>>callback){
        // This uses the same fixed size of 60 as the frame and sticker pages, but the request goes
        // to the /MrIn/endPoint path.
        int pageSize=60;

        Observable<ResultPagerDto<List<LabelModel>>> observable =
                mService.getTemplateByGroundId(groundId,pager,pageSize);
        RetrofitKit.subscribePager(observable,callback);
    }
}
