/*
 * Declares the Retrofit endpoints used by CommonApi, each emitting a ResultDto-wrapped payload as
 * an RxJava Observable. Paths that start with "/" resolve from the host root, while paths without
 * it, such as "newApi/user/v1/...", resolve relative to the base URL's path, so adding or dropping
 * that slash changes the target. Requests mix encodings (multipart parts, form fields, query
 * strings, a header and a whole body), and each method's annotations must match the shape its
 * CommonApi caller builds.
 */
package com.landarix.basiclib.api;

import com.landarix.basiclib.api.dto.BindingDeviceBean;
import com.landarix.basiclib.api.dto.DeviceMembersBean;
import com.landarix.basiclib.api.dto.RefreshToken;
import com.landarix.basiclib.api.dto.TypefaceInfo;
import com.landarix.basiclib.api.dto.WrittenEraseDataBean;
import com.landarix.basiclib.api.dto.WrittenErasePostBody;
import com.landarix.basiclib.http.dto.ResultDto;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Query;

public interface CommonService {

	/**
	 * Multipart upload of three parts: the image file part and the code and printNumber text parts
	 * that pushPrintData builds.
	 */
	@Multipart
	@POST("/api-v1.0/base/quickstencil/data/collection")
	Observable<ResultDto<Boolean>> pushPrintData(@Part MultipartBody.Part multipartFile,
									   @Part("code") RequestBody code,
									   @Part("printNumber") RequestBody printNumber
	);
	/**
	 * Form POST of the current token and refresh token. Its relative path resolves under the base
	 * URL's path.
	 */
	@FormUrlEncoded
	@POST("newApi/user/v2/refreshToken")
	Observable<ResultDto<RefreshToken>> refreshToken(@Field("token") String token,
													 @Field("refreshToken") String refreshToken);

	/**
	 * PUT with the mileage in the query string and no request body.
	 */
	@PUT("newApi/user/v1/updatePrintMileage")
	Observable<ResultDto<Integer>> updatePrintMileage(@Query("printMileage") int printMileage);

	/**
	 * Relative path, so it resolves under the base URL's path like refreshToken.
	 */
	@GET("newApi/user/v1/getPrintMileage")
	Observable<ResultDto<Integer>> getPrintMileage();



	@FormUrlEncoded
	@POST("newApi/endPoint/v1/connecting")
	Observable<ResultDto<Integer>> connecting(@Header("systemType") String systemType,
	                                @FieldMap Map<String, String> params);


	/**
	 * whetherRemove is declared as a String, so callers must pass the "1"/"0" text, as
	 * bindingDevice does.
	 */
	@FormUrlEncoded
	@POST("/MrIn/endPoint/v2/equipmentBinding")
	Observable<ResultDto<Object>> bindingDevice(@Field("mac") String mac, //	蓝牙mac
	                                            @Field("sn") String sn, //	产品sn编号
	                                            @Field("firmwareVersion") String firmwareVersion, //	固件版本
	                                            @Field("bluetoothName") String bluetoothName,//产品名称
	                                            @Field("whetherRemove") String whetherRemoveAuthorizationList //	是否自动删除设备并绑定
	);


	/**
	 * 计数统计
	 *
	 * @param type      统计类型
	 * @param detailsId 对应id
	 * @param groupId   对应id
	 * @param moduleId  模块id
	 */
	@POST("/MrIn/user/v1/countNumber")
	Observable<ResultDto<Integer>> doCountNumber(@Query("type") String type,
                                                 @Query("detailsId") long detailsId,
                                                 @Query("groupId") long groupId,
												 @Query("moduleId") int moduleId);

	/**
	 * 数据收集
	 *
	 * @param type          photo_print 等
	 * @param content       内容
	 * @param snName        产品名称
	 * @param bluetoothName 蓝牙名称
	 */
	@POST("/MrIn/user/v1/dataCollection")
	Observable<ResultDto<String>> doDataCollection(@Query("type") String type,
	                                         @Query("content") String content,
	                                         @Query("snName") String snName,
                                                 @Query("bluetoothName") String bluetoothName);


	/**
	 * GET with no parameters, returning a list of bound devices.
	 */
	@GET("/MrIn/endPoint/v1/bindingList")
	Observable<ResultDto<List<BindingDeviceBean>>> getBindingList();



	/**
	 * GET with no parameters, returning a list of typeface entries.
	 */
	@GET("/newApi/material/v1/queryTypefaceList")
	Observable<ResultDto<List<TypefaceInfo>>> getTypefaceList();


	@GET("/newApi/user/v1/getRecommended")
	Observable<ResultDto<String>> getRecommendedOption();

	/**
	 * Form POST where printNumber, an int, is written as its decimal text, for example 5 becomes
	 * "5".
	 */
	@FormUrlEncoded
	@POST("/MrIn/user/v1/printMileage")
	Observable<ResultDto<Object>> reportPrintMileage(@Field("code") String code, // 打印型号
	                                                 @Field("sn") String sn, // 蓝牙sn
	                                                 @Field("mac") String mac, // 蓝牙mac地址
	                                                 @Field("firmwareVersion") String firmwareVersion, // 固件版本
	                                                 @Field("printNumber") int printNumber, // 打印张数
	                                                 @Field("bluetoothName") String bluetoothName// 蓝牙名称
	);


    /**
     * 手写擦除
     */
    @POST("/MrIn/photoTranslation/v2/handwrittenErase")
    Observable<ResultDto<WrittenEraseDataBean>> handwrittenErase(@Body WrittenErasePostBody erasePostBody);


	/**
	 * GET with no parameters, returning an Integer count.
	 */
	@GET("/MrIn/photoTranslation/v1/remainingQuantity")
	Observable<ResultDto<Integer>> getHandwrittenRemaining();

	/**
	 * A POST that carries every field in the query string and sends no body.
	 */
	@POST("/api-v1.0/base/quickstencil/afterSaleSupport")
	Observable<ResultDto<Boolean>> afterSaleSupport(
			@Query("address") String address,
			@Query("companyName") String companyName,
			@Query("email") String email,
			@Query("name") String name,
			@Query("problemDescription") String problemDescription,
			@Query("purchaseDate") String purchaseDate,
			@Query("deviceName") String deviceName,
			@Query("firmwareVersion") String firmwareVersion,
			@Query("mac") String mac,
			@Query("phone") String phone,
			@Query("sn") String sn
	);

	/**
	 * DELETE whose identifying values all travel as query parameters.
	 */
	@DELETE("/MrIn/endPoint/v2/delEquipmentBinding")
	Observable<ResultDto<Integer>> deleteEquipmentBinding(@Query("mac") String mac, //	蓝牙mac
	                                                 @Query("sn") String sn, //	产品sn编号
	                                                 @Query("bluetoothName") String bluetoothName //产品名称
	);


	/**
	 * The whole device set goes in one form field named devices, as the string the caller already
	 * built.
	 */
	@FormUrlEncoded
	@POST("/MrIn/endPoint/v2/synchronizerDevice")
	Observable<ResultDto<Object>> synchronizerDevice(@Field("devices") String devices);


	/**
	 * DELETE addressed by the member's user id (membersUser) and the device mac.
	 */
	@DELETE("/MrIn/endPoint/v1/removeMembers")
	Observable<ResultDto<Object>> removeDeviceMembers(@Query("membersUser") String membersUser,
                                                                     @Query("mac") String mac
	);

	/**
	 * GET keyed only by the device mac.
	 */
	@GET("/MrIn/endPoint/v1/deviceUserList")
	Observable<ResultDto<List<DeviceMembersBean>>> getDeviceUserList(@Query("mac") String mac);


	/**
	 * PUT with membersUser and mac as query parameters and no body.
	 */
	@PUT("/MrIn/endPoint/v1/transferManagement")
	Observable<ResultDto<Object>> transferDeviceManagement(@Query("membersUser") String membersUser,
                                                                    @Query("mac") String mac
	);

}
