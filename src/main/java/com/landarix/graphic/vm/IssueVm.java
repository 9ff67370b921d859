/*
 * Loads one graphic issue's details by id into a LiveData that every request reuses.
 */
package com.landarix.graphic.vm;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.landarix.basiclib.http.ApiCallback;
import com.landarix.graphic.model.api.GraphicApi;
import com.landarix.graphic.model.api.dto.GraphicItemDto;

public class IssueVm extends ViewModel{
    private static final String TAG = "IssueVm";

    private GraphicApi graphicApi = new GraphicApi();


    private MutableLiveData<GraphicItemDto> itemDataLv = new MutableLiveData<>();

    public LiveData<GraphicItemDto> getItemDataLv() {
        return itemDataLv;
    }

    /**
     * Returns the shared LiveData at once and fills it when the request ends. It receives the item
     * on success, and null for a null body, for onFailed or for onException. Because the LiveData
     * is shared, a later call overwrites the earlier result, and observers cannot tell an error
     * from a missing item.
     */
    public LiveData<GraphicItemDto> requestDetails(String id) {
        graphicApi.requestIssuesById(id, new ApiCallback<GraphicItemDto>() {
            @Override
            public void onSuccess(GraphicItemDto data) {
                if (data != null) {

                    itemDataLv.setValue(data);
                } else {
                    itemDataLv.setValue(null);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                itemDataLv.setValue(null);
            }

            @Override
            public void onException(Throwable error) {
                itemDataLv.setValue(null);
            }
        });

        return itemDataLv;
    }

}
