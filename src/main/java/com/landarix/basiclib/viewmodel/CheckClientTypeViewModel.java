/*
 * Asks the server whether a device bans adverts and the store, and publishes the answer as client
 * type B or C through LiveData. A true answer gives B. False, null or a failed call gives C.
 */
package com.landarix.basiclib.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.landarix.basiclib.api.AimoApi;
import com.landarix.basiclib.http.ApiCallback;

public class CheckClientTypeViewModel extends ViewModel {

    protected final AimoApi mApi = new AimoApi();

    private final MutableLiveData<ClientType> mClientTypeData = new MutableLiveData<>();

    public LiveData<ClientType> getClientTypeData(){
        return mClientTypeData;
    }

    public void checkClientType(String deviceSn) {
        // Clearing the value first lets observers tell a pending check (null) from a finished one.
        mClientTypeData.postValue(null);
        mApi.isBanAdvertAndStore(deviceSn, new ApiCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                if (result != null) {
                    mClientTypeData.postValue(result ? ClientType.B : ClientType.C);
                } else {
                    mClientTypeData.postValue(ClientType.C);
                }
            }

            @Override
            public void onFinish(boolean success) {
                if (!success) {
                    mClientTypeData.postValue(ClientType.C);
                }
            }
        });
    }

    public boolean isTypeB(){
        // postValue lands later on the main thread, so right after a check this may still read
        // null, which counts as not B.
        if (mClientTypeData.getValue() != null){
            return mClientTypeData.getValue().equals(ClientType.B);
        }
        return false;
    }

    public enum ClientType {
        B, // toB
        C  // toC
    }
}
