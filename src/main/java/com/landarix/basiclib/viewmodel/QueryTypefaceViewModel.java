/*
 * Loads the typeface list from CommonApi into LiveData. A null success result leaves the value as
 * it was. A failed call publishes an empty list instead.
 */
package com.landarix.basiclib.viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.landarix.basiclib.api.CommonApi;
import com.landarix.basiclib.api.dto.TypefaceInfo;
import com.landarix.basiclib.http.ApiCallback;

import java.util.Collections;
import java.util.List;

public class QueryTypefaceViewModel extends ViewModel {

    private final CommonApi mApi = new CommonApi();

    private final MutableLiveData<List<TypefaceInfo>> mTypefaceListData = new MutableLiveData<>();

    public LiveData<List<TypefaceInfo>> getTypefaceListData(){
        return mTypefaceListData;
    }

    public void requestTypefaceList(){
        mApi.getTypefaceList(new ApiCallback<List<TypefaceInfo>>() {
            @Override
            public void onSuccess(List<TypefaceInfo> result) {
                if (result != null){
                    mTypefaceListData.setValue(result);
                }
            }

            @Override
            public void onFinish(boolean success) {
                if (!success){
                    // Collections.emptyList is immutable, so an observer must copy it before
                    // adding items.
                    mTypefaceListData.setValue(Collections.emptyList());
                }
            }
        });
    }
}
