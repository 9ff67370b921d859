/*
 * Asks GraphicApi whether the user is valid and publishes the integer result in LiveData, or null
 * when the request fails.
 */
package com.landarix.graphic.square.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.landarix.basiclib.http.ApiCallback;
import com.landarix.graphic.model.api.GraphicApi;

public class UserValidityVm extends ViewModel {
    private GraphicApi graphicApi;
    private MutableLiveData<Integer> userValidity;
    public UserValidityVm() {
        graphicApi = new GraphicApi();
        userValidity = new MutableLiveData<>();
    }

    public LiveData<Integer> getUserValidity() {
        return userValidity;
    }

    public LiveData<Integer> checkUserValidity() {
        graphicApi.checkUserValidity(new ApiCallback<Integer>() {
            @Override
            public void onSuccess(Integer data) {
                userValidity.setValue(data);
            }

            @Override
            public void onFinish(boolean isSuccess) {
                if (!isSuccess) {
                    // Failure sets null so that observers still receive an update; on success the
                    // value was already set in onSuccess.
                    userValidity.setValue(null);
                }
            }
        });
        // Returned at once; the result arrives later through the LiveData.
        return userValidity;
    }
}
