/*
 * Binds the signed-in account to the connected printer by sending its MAC, serial, firmware
 * version and model, plus whether an admin must be created, through CommonApi.
 */
package com.landarix.print.viewmodel;

import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import com.landarix.basiclib.api.CommonApi;
import com.landarix.basiclib.http.ApiCallback;
import com.landarix.printkit.printer.Printer;
import com.landarix.printkit.printer.WifiPrinter;

public class BindingDeviceViewModel extends ViewModel {
    private final CommonApi mCommonApi;

    public BindingDeviceViewModel() {
        mCommonApi = new CommonApi();
    }

    /**
     * 将当前登录的账号和连接的设备进行绑定
     */
    public void bindingDevice(Printer printer, ApiCallback<Object> callback) {
        String mac = null;
        if (printer.getPrinterInfo() != null) {
            mac = printer.getPrinterInfo().getMac();
        }
        String model = null;
        if (printer.getPrinterSpec() != null) {
            model = printer.getPrinterSpec().getModel();
        }
        // Both MAC and model must be non-empty; otherwise no request is sent and the callback only
        // gets onFinish(false).
        if (!TextUtils.isEmpty(mac) && !TextUtils.isEmpty(model)) {
            // Admin is requested only for a Wi-Fi printer that reports no existing admin; every
            // other printer sends false.
            boolean needAdmin = printer instanceof WifiPrinter && !((WifiPrinter) printer).isAdminAlreadyExists();
            mCommonApi.bindingDevice(mac, printer.getPrinterInfo().getSn(), printer.getPrinterInfo().getFirmwareVersion(), model, needAdmin, callback);
        } else {
            callback.onFinish(false);
        }
    }
}
