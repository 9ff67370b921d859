/*
 * Manages a device's members. It loads the member list into LiveData and forwards remove and
 * transfer-of-management requests to CommonApi, passing the caller's callback through. A failed
 * list load publishes null.
 */
package com.landarix.basiclib.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.landarix.basiclib.api.CommonApi;
import com.landarix.basiclib.api.dto.DeviceMembersBean;
import com.landarix.basiclib.http.ApiCallback;

import java.util.List;

public class DeviceUserViewModel extends ViewModel{

    private final CommonApi mApi = new CommonApi();

    private final MutableLiveData<List<DeviceMembersBean>> mDeviceMembersData = new MutableLiveData<>();

    public LiveData<List<DeviceMembersBean>> getDeviceMembersData(){
        return mDeviceMembersData;
    }

    public void requestDeviceMembersList(String deviceSn){
        mApi.getDeviceUserList(deviceSn, new ApiCallback<List<DeviceMembersBean>>() {
            @Override
            public void onSuccess(List<DeviceMembersBean> result) {
                // LiveData.setValue is only legal on the main thread, so these callbacks must be
                // delivered there. A null success result is published as it is.
                mDeviceMembersData.setValue(result);
            }

            @Override
            public void onFinish(boolean success) {
                if (!success){
                    mDeviceMembersData.setValue(null);
                }
            }
        });
    }

    /**
     * The result goes straight to the caller and the cached member list is not refreshed, so
     * requestDeviceMembersList must be called again to show the change.
     */
    public void requestRemoveDeviceMembers(String authUserId, String deviceSn, ApiCallback<Object> callback){
        mApi.removeDeviceMembers(authUserId,deviceSn,callback);
    }

    public void requestTransferDeviceManagement(String authUserId, String deviceSn, ApiCallback<Object> callback){
        mApi.transferDeviceManagement(authUserId,deviceSn,callback);
    }

}
