/*
 * Gives asynchronous access to product and firmware endpoints. Each method forwards its arguments
 * to the matching ProductService call and hands the resulting Observable to RetrofitKit.subscribe,
 * which delivers the outcome to the caller's ApiCallback.
 */
package com.landarix.print.api.product;

import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.http.RetrofitKit;
import com.landarix.basiclib.http.ServerRepository;
import com.landarix.print.api.product.dto.FirmwareInfo;
import com.landarix.print.api.product.dto.UpgradeFirmwareInfo;

public class ProductApi {
    /**
     * Built once per ProductApi instance against ServerRepository.HOST, and shared by all three
     * calls.
     */
    private ProductService mService = RetrofitKit.getService(ServerRepository.HOST, ProductService.class);

    public void getFirmwareInfo(String sn, String firmwareVersion, ApiCallback<FirmwareInfo> callback) {
        RetrofitKit.subscribe(mService.getFirmwareInfo(sn, firmwareVersion), callback);
    }

    public void getQ028Usable(String sn, ApiCallback<Boolean> callback) {
        RetrofitKit.subscribe(mService.getQ028Usable(sn), callback);
    }

    /**
     * The four values are sent as query parameters in the order the service declares them.
     */
    public void getUploadFirmwareInfo(String mac, String model, String sn, String version, ApiCallback<UpgradeFirmwareInfo> callback) {
        RetrofitKit.subscribe(mService.getUploadFirmwareInfo(mac, model, sn, version), callback);
    }
}
