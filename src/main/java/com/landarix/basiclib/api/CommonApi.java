/*
 * Wraps CommonService so callers pass plain Java values and an ApiCallback. Each method reshapes
 * its arguments into what the endpoint needs (multipart parts, a form map, a parsed long, a
 * "1"/"0" flag). It then passes the resulting Observable with the callback to
 * RetrofitKit.subscribe, which owns threading and result delivery. The nested classes hold the
 * type strings and module ids those calls take.
 */
package com.landarix.basiclib.api;

import android.graphics.Bitmap;

import com.landarix.basiclib.api.dto.BindingDeviceBean;
import com.landarix.basiclib.api.dto.DeviceMembersBean;
import com.landarix.basiclib.api.dto.PrintMileagePostBody;
import com.landarix.basiclib.api.dto.TypefaceInfo;
import com.landarix.basiclib.api.dto.WrittenEraseDataBean;
import com.landarix.basiclib.api.dto.WrittenErasePostBody;
import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.http.RetrofitKit;
import com.landarix.basiclib.http.ServerRepository;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class CommonApi {
	/**
	 * Created once per CommonApi instance, against ServerRepository.HOST, and shared by every
	 * method.
	 */
	private CommonService mService;

	public CommonApi() {
		this.mService = RetrofitKit.getService(ServerRepository.HOST, CommonService.class);
	}

	public void pushPrintData(Bitmap bitmap,
						  String code,
						  int count,
						  ApiCallback<Boolean> callback) {
		// The whole bitmap is encoded as JPEG at quality 100 into memory before upload, so large
		// images cost their full encoded size in RAM.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		byte[] bytes = baos.toByteArray();
		RequestBody requestBody = RequestBody.create(MediaType.parse("image/*"), bytes);
		// The file part is named "file" and its filename is the current epoch milliseconds plus
		// ".jpg", so two uploads in the same millisecond get the same name.
		MultipartBody.Part part = MultipartBody.Part.createFormData("file", System.currentTimeMillis() + ".jpg", requestBody);
		RequestBody body = RequestBody.create(MediaType.parse("multipart/form-data"), code);
		// The count travels as a text part holding its decimal form, so 3 is sent as "3".
		RequestBody body1 = RequestBody.create(MediaType.parse("multipart/form-data"), String.valueOf(count));
		RetrofitKit.subscribe(mService.pushPrintData(part, body, body1), callback);
	}

	public void afterSaleSupport(
			String address,
			String companyName,
			String email,
			String name,
			String problemDescription,
			String purchaseDate,
			String deviceName,
			String firmwareVersion,
			String mac,
			String phone,
			String sn,
			ApiCallback<Boolean> callback
	) {
		RetrofitKit.subscribe(mService.afterSaleSupport(
				address,
				companyName,
				email,
				name,
				problemDescription,
				purchaseDate,
				deviceName,
				firmwareVersion,
				mac,
				phone,
				sn
		), callback);
	}

	public void getTypefaceList(ApiCallback<List<TypefaceInfo>> callback) {
		RetrofitKit.subscribe(mService.getTypefaceList(), callback);
	}

	public void updatePrintMileage(int printMileage, ApiCallback<Integer> callback) {
		RetrofitKit.subscribe(mService.updatePrintMileage(printMileage), callback);
	}

	public void getPrintMileage(ApiCallback<Integer> callback) {
		RetrofitKit.subscribe(mService.getPrintMileage(), callback);
	}

	public void connecting(String systemType,
	                       String mac, //	蓝牙mac
	                       String sn, //	产品sn编号
	                       String firmwareVersion, //	固件版本
	                       double latitude, //	纬度
	                       double longitude, //	经度
	                       ApiCallback<Integer> callback) {
		// isConnecting is always "1" and printMileage always "0" for this call. The coordinates
		// are converted with String.valueOf, so a latitude of 31.5 becomes "31.5".
		Map<String, String> params = new HashMap<>();
		params.put("mac", mac);
		params.put("sn", sn);
		params.put("firmwareVersion", firmwareVersion);
		params.put("isConnecting", "1");
		params.put("latitude", String.valueOf(latitude));
		params.put("longitude", String.valueOf(longitude));
		params.put("printMileage", "0");
		// systemType goes out as an HTTP header, and the map is sent as form fields.
		RetrofitKit.subscribe(mService.connecting(systemType, params), callback);
	}


	public void bindingDevice(String mac, //	蓝牙mac
	                          String sn, //	产品sn编号
	                          String firmwareVersion, //	固件版本
	                          String bluetoothName,
	                          boolean whetherRemove, //	是否自动删除设备并绑定
	                          ApiCallback<Object> callback) {
		// The boolean is turned into the strings the form field expects: true sends "1", false
		// sends "0".
		RetrofitKit.subscribe(mService.bindingDevice(mac, sn, firmwareVersion, bluetoothName, whetherRemove ? "1" : "0"), callback);
	}

	public void getBindingList(ApiCallback<List<BindingDeviceBean>> callback) {
		RetrofitKit.subscribe(mService.getBindingList(), callback);
	}

	public void doCountNumber(String type, String detailsId, long groupId, int moduleId, ApiCallback<Integer> callback) {
		// detailsId is parsed before any request is made, so a non-numeric or null id throws
		// NumberFormatException in the caller's thread.
		RetrofitKit.subscribe(mService.doCountNumber(type, Long.parseLong(detailsId), groupId, moduleId), callback);
	}

	public void doDataCollection(String type, String content, String snName, String bluetoothName) {
		// The empty lambda serves as the callback, so the server's reply to this data collection
		// call is discarded.
		RetrofitKit.subscribe(mService.doDataCollection(type, content, snName, bluetoothName), s -> {
		});
	}

	public void getRecommendedOption(ApiCallback<String> callback) {
		RetrofitKit.subscribe(mService.getRecommendedOption(), callback);
	}

	public void reportPrintMileage(PrintMileagePostBody printMileagePost, ApiCallback<Object> callback) {
		// Each field of the post body is unpacked into its own form field, so a null
		// printMileagePost throws NullPointerException here.
		RetrofitKit.subscribe(mService.reportPrintMileage(
				printMileagePost.code,
				printMileagePost.sn,
				printMileagePost.mac,
				printMileagePost.firmwareVersion,
				printMileagePost.printNumber,
				printMileagePost.bluetoothName
		), callback);
	}

	public void handwrittenErase(String fileBase64, ApiCallback<WrittenEraseDataBean> callback) {
		// The Base64 text is wrapped in WrittenErasePostBody and sent as the request body rather
		// than as form fields.
		RetrofitKit.subscribe(mService.handwrittenErase(new WrittenErasePostBody(fileBase64)), callback);
	}

	public void getHandwrittenRemaining(ApiCallback<Integer> callback) {
		RetrofitKit.subscribe(mService.getHandwrittenRemaining(), callback);
	}

	public void deleteEquipmentBinding(String mac, String sn, String bluetoothName, boolean whetherRemove, ApiCallback<Integer> callback) {
		// Only mac, sn and bluetoothName reach the DELETE request as query parameters.
		RetrofitKit.subscribe(mService.deleteEquipmentBinding(mac, sn, bluetoothName), callback);
	}

	public void synchronizerDevice(String devices, ApiCallback<Object> callback) {
		RetrofitKit.subscribe(mService.synchronizerDevice(devices), callback);
	}

	public void removeDeviceMembers(String userId, String mac, ApiCallback<Object> callback) {
		// userId is sent under the query name membersUser.
		RetrofitKit.subscribe(mService.removeDeviceMembers(userId, mac), callback);
	}

	public void getDeviceUserList(String mac, ApiCallback<List<DeviceMembersBean>> callback) {
		RetrofitKit.subscribe(mService.getDeviceUserList(mac), callback);
	}

	public void transferDeviceManagement(String userId, String mac, ApiCallback<Object> callback) {
		// As with member removal, userId becomes the membersUser query parameter, here for a PUT.
		RetrofitKit.subscribe(mService.transferDeviceManagement(userId, mac), callback);
	}

	/**
	 * Serializable holder of the counting ids. detailsId is kept as a String here, while
	 * doCountNumber parses it to a long before sending.
	 */
	public static class CountNumberBody implements Serializable {
		public String detailsId;
		public long groupId;
		public int moduleId;
		public CountNumberBody(String detailsId, long groupId, int moduleId) {
			this.detailsId = detailsId;
			this.groupId = groupId;
			this.moduleId = moduleId;
		}
	}


	/**
	 * 模版模块：1, 图文模块：2
	 */
	public static final class CountNumberType {
		//模版商城-使用模版
		public static final String TEMPLATE_MART_DOWNLOAD = "template_mart_download";
		//模版商城-打印模版
		public static final String TEMPLATE_MART_PRINT = "template_mart_print";
		//模版商城-点击模版
		public static final String TEMPLATE_MART_CLICK = "template_mart_click";

		public static final String MATERIAL_MARKET_DOWNLOAD = "old_material_market_download";
		public static final String MATERIAL_MARKET_PRINT = "old_material_market_print";
		public static final String MATERIAL_MARKET_CLICK = "old_material_market_click";

		/**
		 * Values for the moduleId argument of doCountNumber, matching the javadoc above: 1 for
		 * templates, 2 for graphics.
		 */
		public static final int MODULE_ID_GRAPHIC = 2;
		public static final int MODULE_ID_TEMPLATE = 1;
	}

	/**
	 * Values for the type argument of doDataCollection.
	 */
	public static final class DataCollectionType {
		public static final String PHOTO_PRINT = "photo_print";
		public static final String LABEL_KIT = "label_kit";
		public static final String EDITORS_NOTE = "editors_note";
	}
}
