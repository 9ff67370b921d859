/*
 * Loads the devices bound to the account from CommonApi and publishes them as LiveData for the UI,
 * with the first online device preselected. A failure, an exception, or a null or empty response
 * publishes null, so observers see null as having no devices.
 */
package com.landarix.print.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.landarix.basiclib.api.CommonApi;
import com.landarix.basiclib.api.dto.BindingDeviceBean;
import com.landarix.basiclib.http.ApiCallback;
import com.landarix.print.vo.BindingDeviceVo;

import java.util.ArrayList;
import java.util.List;

public class BindingDevicesViewModel extends ViewModel {
    private final CommonApi mCommonApi;
    /**
     * Holds null both before the first request and after any unsuccessful or empty load.
     */
    private final MutableLiveData<List<BindingDeviceVo>> mBindingDevicesData;

    public BindingDevicesViewModel() {
        mCommonApi = new CommonApi();
        mBindingDevicesData = new MutableLiveData<>();
    }

    public LiveData<List<BindingDeviceVo>> getBindingDevicesData() {
        return mBindingDevicesData;
    }

    public void requestBindingList() {
        // setValue may only be called on the main thread, so these callbacks must be delivered
        // there.
        mCommonApi.getBindingList(new ApiCallback<List<BindingDeviceBean>>() {
            @Override
            public void onSuccess(List<BindingDeviceBean> bindingDeviceBeans) {
                if (bindingDeviceBeans == null || bindingDeviceBeans.isEmpty()) {
                    mBindingDevicesData.setValue(null);
                } else {
                    List<BindingDeviceVo> bindingDeviceVos = new ArrayList<>();
                    for (BindingDeviceBean b : bindingDeviceBeans) {
                        // Every bean becomes one view object in the same order; none are filtered
                        // out.
                        bindingDeviceVos.add(new BindingDeviceVo(b));
                    }
                    // 默认选中第一个在线的设备
                    for (BindingDeviceVo vo : bindingDeviceVos) {
                        // Only the first device whose whetherOnline equals 1 is selected. For
                        // flags [0, 1, 1], index 1 is selected; if no device is online, nothing is
                        // selected.
                        if (vo.bean.whetherOnline == 1) {
                            vo.isSelected = true;
                            break;
                        }
                    }
                    mBindingDevicesData.setValue(bindingDeviceVos);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                mBindingDevicesData.setValue(null);
            }

            @Override
            public void onException(Throwable e) {
                mBindingDevicesData.setValue(null);
                // The stack trace goes to the log only after observers have been told there are no
                // devices.
                e.printStackTrace();
            }
        });
    }

}
