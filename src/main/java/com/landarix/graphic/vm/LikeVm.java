/*
 * Sends a like for an item id and reports the outcome through a LiveData created for each call.
 */
package com.landarix.graphic.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.landarix.basiclib.http.ApiCallback;
import com.landarix.graphic.model.api.GraphicApi;

public class LikeVm extends ViewModel {
    private static final String TAG = "LikeVm";

    GraphicApi graphicApi = new GraphicApi();

    public LiveData<Boolean> like(String id) {
        MutableLiveData<Boolean> result = new MutableLiveData<>();

        // The Boolean body is not read; only whether the request succeeded is published.
        graphicApi.giveALike(id, new ApiCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
            }

            @Override
            public void onFinish(boolean success) {
                result.setValue(success);
            }
        });
        return result;
    }
}
