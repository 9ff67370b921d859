/*
 * Declares the HTTP endpoints of the material square and material image services as a Retrofit
 * interface, covering feeds, search, tags, publishing, collecting, likes, follows, notices and
 * login checks. Retrofit builds the implementation, turns each annotated method into a request,
 * and parses the reply into a ResultDto or ResultPagerDto wrapper holding this package's dto
 * types. Most methods return an RxJava Observable. Seven endpoints also have a Sync twin that
 * returns a Retrofit Call on the same path, so each pair must be changed together. Paged lists
 * take pageNum either as a query argument or as an entry in a QueryMap.
 */
package com.landarix.graphic.model.api;

import com.landarix.basiclib.http.dto.ResultDto;
import com.landarix.basiclib.http.dto.ResultPagerDto;
import com.landarix.graphic.model.api.dto.AuthorInfoWrapperDto;
import com.landarix.graphic.model.api.dto.CollectionDir;
import com.landarix.graphic.model.api.dto.FansUserInfo;
import com.landarix.graphic.model.api.dto.GraphicItemDto;
import com.landarix.graphic.model.api.dto.GraphicItemWrapperDto;
import com.landarix.graphic.model.api.dto.GraphicTag;
import com.landarix.graphic.model.api.dto.HomeRedDot;
import com.landarix.graphic.model.api.dto.MaterialGroup;
import com.landarix.graphic.model.api.dto.MaterialImg;
import com.landarix.graphic.model.api.dto.MaterialSquareUserInfo;
import com.landarix.graphic.model.api.dto.NoticeInfo;
import com.landarix.graphic.model.api.dto.NoticeReddot;
import com.landarix.graphic.model.api.dto.UserHeadInfo;
import com.landarix.graphic.model.api.dto.UserMateriaDetailsInfo;
import com.landarix.graphic.model.api.dto.UserPostingInfo;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Every path starts with a slash, so Retrofit resolves it from the host root of the base URL and
 * drops any path the base URL carries. The Observable methods send nothing until something
 * subscribes, and each new subscription sends the request again. Each QueryMap entry becomes one
 * query parameter, keyed and valued exactly as given.
 */
public interface GraphicService {
    /**
     * 获取用户热词(用户热门搜索)
     */
    @GET("/materialSquare/v1/hotSearchList")
    Observable<ResultDto<List<GraphicTag>>> hotSearchList();

    /**
     * Same endpoint as hotSearchList, returned as a Call. Call.execute() blocks the calling
     * thread, so on Android it has to run off the main thread; enqueue() delivers the result
     * through a callback instead.
     */
    @GET("/materialSquare/v1/hotSearchList")
    Call<ResultDto<List<GraphicTag>>> hotSearchListSync();

    /**
     * 获取用户use材料列表
     */
    @GET("/materialSquare/v1/userPostingList")
    Observable<ResultPagerDto<List<UserPostingInfo>>> userPostingList(@QueryMap Map<String, String> map);

    /**
     * 获取图集标签列表
     */
    @GET("/materialSquare/v1/tagList")
    Observable<ResultDto<List<GraphicTag>>> tagList();

    /**
     * Call twin of tagList. A Call can be executed only once, so a retry needs clone() rather than
     * a second execute().
     */
    @GET("/materialSquare/v1/tagList")
    Call<ResultDto<List<GraphicTag>>> tagListSync();


    /**
     * 获取图集列表
     */
    @GET("/materialSquare/v1/interestList")
    Observable<ResultPagerDto<GraphicItemWrapperDto>> interestList(@QueryMap Map<String, String> map);


    /**
     * 获取最新图集列表
     */
    @GET("/materialSquare/v1/latestList")
    Observable<ResultPagerDto<GraphicItemWrapperDto>> latestList(@QueryMap Map<String, String> map);


    /**
     * 根据搜索词搜索相关图集
     */
    @GET("/materialSquare/v1/keywordSearchByIssue")
    Observable<ResultPagerDto<GraphicItemWrapperDto>> keywordSearchByIssue(@QueryMap Map<String, String> map);

    /**
     * Call twin of keywordSearchByIssue, fed the same QueryMap keys. A null key or value in the
     * map makes Retrofit throw when the request is built, for both variants.
     */
    @GET("/materialSquare/v1/keywordSearchByIssue")
    Call<ResultPagerDto<GraphicItemWrapperDto>> keywordSearchByIssueSync(@QueryMap Map<String, String> map);

    /**
     * 根据搜索词搜索相关作者
     */
    @GET("/materialSquare/v1/keywordSearchByAuthor")
    Observable<ResultPagerDto<List<GraphicItemDto>>> keywordSearchByAuthor(@Query("keyword") String keyword, @Query("pageNum") int pageNum);

    /**
     * Call twin of keywordSearchByAuthor. Retrofit URL-encodes keyword and leaves the parameter
     * out if it is null. pageNum is a primitive, so it is always sent, 0 included.
     */
    @GET("/materialSquare/v1/keywordSearchByAuthor")
    Call<ResultPagerDto<List<GraphicItemDto>>> keywordSearchByAuthorSync(@Query("keyword") String keyword, @Query("pageNum") int pageNum);

    /**
     * 获取某一标签下的文章列表，分页接口
     */
    @GET("/materialSquare/v1/issuesByTagId")
    Observable<ResultPagerDto<GraphicItemWrapperDto>> issuesByTagId(@QueryMap Map<String, String> map);


    /**
     * 获取推荐图集列表
     */
    @GET("/materialSquare/v1/recommendList")
    Observable<ResultPagerDto<GraphicItemWrapperDto>> recommendList(@QueryMap Map<String, String> map);

    /**
     * 获取文档列表
     */
    @GET("/materialSquare/v1/documentList")
    Observable<ResultDto<List<CollectionDir>>> documentList();

    /**
     * Call twin of documentList; returns the same CollectionDir list without paging.
     */
    @GET("/materialSquare/v1/documentList")
    Call<ResultDto<List<CollectionDir>>> documentListSync();

    /**
     * 收藏
     */
    @POST("/materialSquare/v1/collectIssue")
    Observable<ResultDto<Boolean>> collectIssue(@Body MultipartBody data);

    /**
     * 发布材料
     */
    @POST("/materialSquare/v1/issueMaterial")
    Observable<ResultDto<Integer>> issueMaterial(@Body MultipartBody data);

    /**
     * Call twin of issueMaterial, sending the MultipartBody as the whole request body. Because a
     * Call runs once, retrying an upload means cloning the Call; the same body object is then sent
     * again.
     */
    @POST("/materialSquare/v1/issueMaterial")
    Call<ResultDto<Integer>> issueMaterialSync(@Body MultipartBody data);

    /**
     * 点赞
     */
    @FormUrlEncoded
    @POST("/materialSquare/v1/giveALike")
    Observable<ResultDto<Boolean>> giveALike(@Field("issueId") String issueId);

    /**
     * 添加打印数据
     */
    @FormUrlEncoded
    @POST("/materialSquare/v1/addPrint")
    Observable<ResultDto<Boolean>> addPrint(@Field("issueId") String issueId);

    /**
     * 编辑收藏名称
     */
    @POST("/materialSquare/v1/SaveOrUpdateDocument")
    Observable<ResultDto<Boolean>> SaveOrUpdateDocument(@Body MultipartBody data);

    /**
     * 删除收藏夹
     */
    @DELETE("/materialSquare/v1/deleteDocument")
    Observable<ResultDto<Boolean>> deleteDocument(@Query("documentId") String documentId);

    /**
     * 获取img素材成员列表
     */
    @GET("/newApi/material/v1/queryMtImgGroups")
    Observable<ResultDto<List<MaterialGroup>>> getMaterialGroupList();

    /**
     * 获取img素材图片列表
     */
    @GET("/newApi/material/v1/listMaterialImg")
    Observable<ResultPagerDto<List<MaterialImg>>> getMaterialImageList(@Query("gid") long gid, @Query("pageNum") int pageNum, @Query("pageSize") int pageSize);

    /**
     * 删除专辑下图集
     */
    @DELETE("/materialSquare/v1/deleteIssue")
    Observable<ResultDto<Boolean>> deleteIssue(@Query("issueId") String issueId);

    /**
     * 收藏专辑的分页图集列表
     */
    @GET("/materialSquare/v1/collectListById")
    Observable<ResultPagerDto<List<GraphicItemDto>>> collectListById(@Query("collectDocumentId") String collectDocumentId, @Query("pageNum") int pageNum);


    /**
     * 获取图集详情
     */
    @GET("/materialSquare/v1/materialDetails")
    Observable<ResultDto<GraphicItemDto>> materialDetails(@Query("issueId") String issueId);

    /**
     * 获取用户信息，目前包括昵称/关注数/粉丝数/收藏数/打印数
     */
    @GET("/materialSquare/v1/materialSquareUserInfo")
    Observable<ResultDto<MaterialSquareUserInfo>> getMaterialSquareUserInfo();

    /**
     * 关注
     */
    @FormUrlEncoded
    @POST("/materialSquare/v1/attentionIssue")
    Observable<ResultDto<String>> attentionIssue(@Field("focusId") String focusId);


    /**
     * 获取图集App全局的小红点是否显示
     */
    @GET("/materialSquare/v1/materialSquareRedDot")
    Observable<ResultDto<HomeRedDot>> materialSquareRedDot();

    /**
     * 获取某个作者讯息信息
     */
    @GET("/materialSquare/v2/homepageByInfo")
    Observable<ResultDto<UserHeadInfo>> homepageByInfo(@Query("userId") String userId); //  作者id

    /**
     * 获取作者作品列表
     */
    @GET("/materialSquare/v1/homepageByIssue")
    Observable<ResultPagerDto<GraphicItemWrapperDto>> homepageByIssue(@QueryMap Map<String, String> param);

    /**
     * 获取用户讯息列表
     */
    @GET("/materialSquare/v1/fansList")
    Observable<ResultPagerDto<AuthorInfoWrapperDto>> getFansList(@QueryMap Map<String, String> param);

    /**
     * Paged list of followed authors. Its FansUserInfo entries sit directly in the page result,
     * unlike getFansList, whose authors arrive inside AuthorInfoWrapperDto with their own
     * hasNextPage.
     */
    @GET("/materialSquare/v1/attentionAuthorList")
    Observable<ResultPagerDto<List<FansUserInfo>>> getAttentionAuthorList(@QueryMap Map<String, String> param);

    /**
     * Paged recommended-author list, with the same request map style and result shape as
     * getAttentionAuthorList.
     */
    @GET("/materialSquare/v1/recommendAuthorList")
    Observable<ResultPagerDto<List<FansUserInfo>>> getrecommendAuthorList(@QueryMap Map<String, String> param);

    /**
     * 获取被点赞讯息列表
     */
    @GET("/materialSquare/v1/likeInformationList")
    Observable<ResultPagerDto<List<NoticeInfo>>> getLikeInformationList(@QueryMap Map<String, String> param);

    /**
     * 获取被收藏讯息列表
     */
    @GET("/materialSquare/v1/collectInformationList")
    Observable<ResultPagerDto<List<NoticeInfo>>> getCollectInformationList(@QueryMap Map<String, String> param);

    /**
     * 获取被打印讯息列表
     */
    @GET("/materialSquare/v1/printInformationList")
    Observable<ResultPagerDto<List<NoticeInfo>>> getprintInformationList(@QueryMap Map<String, String> param);

    /**
     * 清除讯息列表未读讯息
     */
    @POST("/materialSquare/v1/clearUnreadInformation")
    Observable<ResultDto<String>> clearUnreadInformation();

    /**
     * 讯息列表小红点
     */
    @GET("/materialSquare/v1/informationRedDot")
    Observable<ResultDto<NoticeReddot>> informationReddot();

    /**
     * 检测用户是否登录
     */
    @GET("/materialSquare/v1/checkUserValidity")
    Observable<ResultDto<Integer>> checkUserValidity();

    /**
     * Call twin of checkUserValidity; the server alone decides what the Integer result means.
     */
    @GET("/materialSquare/v1/checkUserValidity")
    Call<ResultDto<Integer>> checkUserValiditySync();

    /**
     * 用户Use材料详情
     */
    @GET("/materialSquare/v1/userMaterialDetails")
    Observable<ResultDto<UserMateriaDetailsInfo>> userMaterialDetails(@Query("issueId") String issueId);
}
