/*
 * Declares the label material HTTP calls as a Retrofit interface, whose proxy LabelApi builds.
 * Each method is a GET whose arguments become query parameters. Each returns an RxJava Observable
 * of a ResultDto, or of a ResultPagerDto for the paged lookups. Because every path starts with a
 * slash, Retrofit resolves it against the host root and drops any path on the base URL.
 */
package com.landarix.label.api;

import com.landarix.basiclib.api.dto.label.editor.frame.LabelFrameGroupInfo;
import com.landarix.basiclib.api.dto.label.editor.frame.LabelFrameInfo;
import com.landarix.basiclib.api.dto.label.editor.sticker.LabelImageGroupInfo;
import com.landarix.basiclib.api.dto.label.editor.sticker.LabelImageInfo;
import com.landarix.basiclib.api.dto.label.template.LabelModel;
import com.landarix.basiclib.api.dto.label.template.LabelTemplateTypeInfo;
import com.landarix.basiclib.db.table.FontMaterial;
import com.landarix.basiclib.http.dto.ResultDto;
import com.landarix.basiclib.http.dto.ResultPagerDto;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Paged group lookups send the group id under groupId, except the sticker lookup, which uses gid.
 * Each paged lookup also takes pageNum and pageSize.
 */
public interface LabelService {

    /**
     * 获取所有的标签框
     */
    @GET("/newApi/material/v1/labelFrameGroup")
    Observable<ResultDto<List<LabelFrameGroupInfo>>> getAllLabelFrame();

    /**
     * 根据分组ID 查询标签框
     */
    @GET("/newApi/material/v1/labelFrameByGroupId")
    Observable<ResultPagerDto<List<LabelFrameInfo>>> getFrameByGroupId(@Query("groupId") long groundId, @Query("pageNum") int pager, @Query("pageSize") int pageSize);


    /**
     * 获取所有的贴纸分组
     */
    @GET("/newApi/material/v1/labelStickerGroup")
    Observable<ResultDto<List<LabelImageGroupInfo>>> getAllLabelEmotionTypeList();

    /**
     * 根据分组ID 查询贴纸
     */
    @GET("/newApi/material/v1/labelStickerByGroupId")
    Observable<ResultPagerDto<List<LabelImageInfo>>> getEmotionByGroupId(@Query("gid") long groundId, @Query("pageNum") int pager, @Query("pageSize") int pageSize);

    /**
     * 字体列表
     */
    @GET("/newApi/material/v1/queryTypefaceList")
    Observable<ResultDto<List<FontMaterial>>> getTypefaceList();

    //=============模板===========

    /**
     * 获取所有的模板分组
     */
    @GET("/newApi/material/v1/labelGroup")
    Observable<ResultDto<List<LabelTemplateTypeInfo>>> getAllLabelTemplateTypeList(@Query("productNum") String productNum);

    /**
     * This has the same productNum query key and response shape as the labelGroup call above, but
     * sits under the /MrIn/endPoint base path.
     */
    @GET("/MrIn/endPoint/v1/labelGroup")
    Observable<ResultDto<List<LabelTemplateTypeInfo>>> getAllLabelTemplateTypeListNew(@Query("productNum") String productNum);

    /**
     * 根据分组ID 查询模板
     */
    @GET("/MrIn/endPoint/v1/labelByGroupId")
    Observable<ResultPagerDto<List<LabelModel>>> getTemplateByGroundId(@Query("groupId") long groundId, @Query("pageNum") int pager, @Query("pageSize") int pageSize);

}
