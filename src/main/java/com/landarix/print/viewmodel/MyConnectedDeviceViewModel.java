/*
 * Keeps the account's list of previously connected devices as LiveData, built from the server
 * binding list and the copy stored locally by SaveMyConnectedDeviceManager. When an upload is
 * requested, devices known only locally are sent to the server and appended to the shown list.
 * Otherwise the server list is shown, and the local list is used when the server returns null or
 * the call fails. After a load that yields a list, the shown list is written back to the local
 * store. The lookup methods read the latest published value, so they return -1, false or an empty
 * string until a load has finished.
 */
package com.landarix.print.viewmodel;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;
import android.util.Log;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.google.gson.Gson;
import com.landarix.basiclib.api.CommonApi;
import com.landarix.basiclib.api.dto.BindingDeviceBean;
import com.landarix.basiclib.http.ApiCallback;
import com.landarix.basiclib.util.SaveMyConnectedDeviceManager;
import com.landarix.basiclib.util.ToastUtil;
import com.landarix.basiclib.vo.ConnectedDeviceVo;
import com.landarix.printkit.PrintModelCollections;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MyConnectedDeviceViewModel extends ViewModel {
    private static final String TAG = "MyConnectedDevice";
    private final CommonApi mCommonApi;
    /**
     * Starts as null, which the lookup methods treat the same as an empty list.
     */
    private final MutableLiveData<List<ConnectedDeviceVo>> mConnectedDeviceVoData;
    private final Gson mGson;

    public MyConnectedDeviceViewModel() {
        mCommonApi = new CommonApi();
        mConnectedDeviceVoData = new MutableLiveData<>(null);
        mGson = new Gson();
    }

    public LiveData<List<ConnectedDeviceVo>> getConnectedDeviceVoData() {
        return mConnectedDeviceVoData;
    }

    /**
     * 获取自己账号的已连接的设备列表
     */
    public void requestConnectedDeviceData(boolean need2UploadLocalData) {
        // need2UploadLocalData true merges locally saved devices into the account, as
        // mergerGuestData does; false only displays.
        mCommonApi.getBindingList(new ApiCallback<List<BindingDeviceBean>>() {
            @Override
            public void onSuccess(List<BindingDeviceBean> bindingDeviceBeans) {
                if (need2UploadLocalData) {
                    // 1. 找到本地独有的 deviceMac，需要上传到服务端
                    List<BindingDeviceBean> incrementalData = SaveMyConnectedDeviceManager.INSTANCE.compareFindIncrementalData(bindingDeviceBeans);
                    // Getting back the very same list instance as the server list counts as no
                    // local additions, just like null or empty, and then the server data replaces
                    // the local store.
                    if (incrementalData == null || incrementalData.isEmpty() || incrementalData == bindingDeviceBeans) {
                        Log.i(TAG, "本地无新增 getBindingList: 后台数据覆盖本地数据");
                        SaveMyConnectedDeviceManager.INSTANCE.saveDevices(bindingDeviceBeans);
                    } else {
                        // 将已连接的设备列表上传到服务端
                        Log.i(TAG, "本地新增 incrementalData: " + incrementalData.size());
                        // The upload runs separately, and its outcome does not change what is
                        // shown here: local additions are listed even if the upload later fails.
                        synchronizerDeviceToNetwork(incrementalData);
                    }

                    // 2. 合并服务端与本地新增的设备
                    List<ConnectedDeviceVo> vos = new ArrayList<>();
                    if (bindingDeviceBeans != null) {
                        for (BindingDeviceBean b : bindingDeviceBeans) {
                            vos.add(new ConnectedDeviceVo(b));
                        }
                    }
                    if (incrementalData != null) {
                        for (BindingDeviceBean b : incrementalData) {
                            vos.add(new ConnectedDeviceVo(b));
                        }
                    }

                    mConnectedDeviceVoData.setValue(vos);
                    SaveMyConnectedDeviceManager.INSTANCE.reloadMyConnectedDevices(vos);
                } else {
                    // 展示服务端数据，为空时使用本地数据
                    List<BindingDeviceBean> deviceBeans = bindingDeviceBeans;
                    // Only null falls back to local data; an empty server list is shown as empty
                    // and written to the store as empty.
                    if (deviceBeans == null) {
                        deviceBeans = SaveMyConnectedDeviceManager.INSTANCE.getMyConnectedDeviceList();
                    }

                    if (deviceBeans != null) {
                        List<ConnectedDeviceVo> vos = new ArrayList<>();
                        for (BindingDeviceBean b : deviceBeans) {
                            vos.add(new ConnectedDeviceVo(b));
                        }
                        mConnectedDeviceVoData.setValue(vos);
                        SaveMyConnectedDeviceManager.INSTANCE.reloadMyConnectedDevices(vos);
                    } else {
                        // Publishes an empty list rather than null when neither source has data,
                        // and leaves the store untouched.
                        mConnectedDeviceVoData.setValue(Collections.emptyList());
                    }
                }
            }

            @Override
            public void onFinish(boolean success) {
                // When the call reports failure, the locally stored list is shown, possibly empty,
                // and the store is not rewritten.
                if (!success) {
                    List<ConnectedDeviceVo> vos = new ArrayList<>();
                    List<BindingDeviceBean> deviceBeans = SaveMyConnectedDeviceManager.INSTANCE.getMyConnectedDeviceList();
                    if (deviceBeans != null) {
                        for (BindingDeviceBean b : deviceBeans) {
                            vos.add(new ConnectedDeviceVo(b));
                        }
                    }
                    mConnectedDeviceVoData.setValue(vos);
                }
            }
        });
    }

    public void synchronizerDeviceToNetwork(List<BindingDeviceBean> incrementalData) {
        // Gson serializes the whole list as one JSON array string.
        String incrementalJsonData = mGson.toJson(incrementalData);
        Log.i(TAG, "synchronizerDeviceToNetwork: " + incrementalJsonData);
        mCommonApi.synchronizerDevice(incrementalJsonData, new ApiCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                Log.i(TAG, "synchronizerDevice: 同步我的设备成功");
            }

            @Override
            public void onException(Throwable e) {
                Log.e(TAG, "onException: " + e.getLocalizedMessage(), e);
            }

            @Override
            public void onFailed(int code, String msg) {
                // Code 5000 shows a toast and clears the whole local store. Any other failure code
                // leaves the store as it is and shows nothing.
                if (code == 5000) {
                    ToastUtil.toastCenter("部分设备绑定人数上限\n设备列表已更新");
                    // 丢掉本地数据，不进行同步
                    SaveMyConnectedDeviceManager.INSTANCE.removeAll();
                }
            }
        });
    }

    /**
     * 当前连接的设备是否已经连接过了
     */
    public int isConnectedDeviceVoDataContainsDevice(BluetoothDevice device) {
        List<ConnectedDeviceVo> connectedDeviceVo = mConnectedDeviceVoData.getValue();
        // device must be non-null; only its address is used.
        String deviceMac = device.getAddress();

        if (connectedDeviceVo == null || connectedDeviceVo.isEmpty() || TextUtils.isEmpty(deviceMac)) {
            return -1;
        }

        // The probe carries nothing but the MAC, so indexOf finds an entry only through
        // ConnectedDeviceVo equality on that MAC. The result is the position in the published
        // list, or -1.
        ConnectedDeviceVo vo = new ConnectedDeviceVo(new BindingDeviceBean("", deviceMac, "", "", ""));
        return connectedDeviceVo.indexOf(vo);
    }

    /**
     * 当前账号是否包含已连接的蓝牙设备
     * 判断依据：deviceMac
     */
    public int isVoDataContainsNowConnectedDevice(String nowDeviceMac) {
        List<ConnectedDeviceVo> connectedDeviceVo = mConnectedDeviceVoData.getValue();
        if (connectedDeviceVo == null || connectedDeviceVo.isEmpty() || TextUtils.isEmpty(nowDeviceMac)) {
            return -1;
        }
        // Same MAC-only probe as above, but taking the MAC string directly; an empty MAC returns
        // -1 without searching.
        ConnectedDeviceVo nowVo = new ConnectedDeviceVo(new BindingDeviceBean("", nowDeviceMac, "", "", ""));
        return connectedDeviceVo.indexOf(nowVo);
    }

    /**
     * 当前账号是否绑定过绘本打印机
     */
    public boolean hasPictureBookPrinter() {
        List<ConnectedDeviceVo> connectedDeviceVo = mConnectedDeviceVoData.getValue();
        if (connectedDeviceVo != null && !connectedDeviceVo.isEmpty()) {
            for (ConnectedDeviceVo vo : connectedDeviceVo) {
                // Matches on bluetoothName against the picture-book model set and returns at the
                // first hit.
                if (PrintModelCollections.PICTURE_BOOK_PRINTERS.contains(vo.bean.bluetoothName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 获取当前设备的ip
     */
    public String getNowIp(String macAddress) {
        List<ConnectedDeviceVo> connectedDeviceVo = mConnectedDeviceVoData.getValue();
        if (connectedDeviceVo != null && !connectedDeviceVo.isEmpty()) {
            for (ConnectedDeviceVo vo : connectedDeviceVo) {
                // The MAC comparison is exact and case-sensitive. The first matching entry's ip is
                // returned, or an empty string when nothing matches or no list has loaded.
                if (vo.bean.deviceMac.equals(macAddress)) {
                    return vo.bean.ip;
                }
            }
        }
        return "";
    }

    /**
     * 将游客身份的数据合并到账户里面
     */
    public void mergerGuestData() {
        // Reruns the load in upload mode, so devices saved locally as a guest are pushed to the
        // account and merged into the shown list.
        requestConnectedDeviceData(true);
    }

}
